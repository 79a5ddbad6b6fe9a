/*
 * Dialog offering camera, album or cancel. A camera or album click records the choice in
 * selectedType before calling the dialog's clickListener, so the listener can read it through
 * getSelectedType. Every click, cancel included, then dismisses the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {

    private TextView cameraText;

    private TextView albumText;

    private ImageView cancelButton;

    /**
     * Stays 0 until a choice is made, and changes only when clickListener is set.
     */
    private int selectedType;

    public PhotoDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.photo_dialog, null);
        addView(view);
        cameraText = (TextView) view.findViewById(R.id.head_camera);

        albumText = (TextView) view.findViewById(R.id.head_alum);

        cancelButton = (ImageView) view.findViewById(R.id.cancel);

        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 0:拍照 1:相册
     *
     * @return
     */
    public int getSelectedType() {
        return selectedType;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == cameraText) {
            if (clickListener != null) {
                // Set before the listener runs, so getSelectedType already returns the new choice
                // inside the callback.
                selectedType = 0;
                clickListener.onClick(cameraText);
            }
        } else if (v == albumText) {
            if (clickListener != null) {
                selectedType = 1;
                clickListener.onClick(albumText);
            }
        }
        dismiss();
    }
}
