/*
 * Bottom sheet with a grid of share targets and a cancel button, with one current instance held in
 * a static field. show2 dismisses any previous instance and creates the new one, and
 * dismissCurrent closes it from elsewhere. The cancel click clears the field only if this dialog
 * is still the current instance. Grid taps go to the listener set through setOnItemClickListener.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevio.btcontrol.adapter.ShareAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShareDialog extends BottomDialog2 implements View.OnClickListener {

    private ShareViewHolder holder;
    /**
     * Current dialog, kept until dismissCurrent or this dialog's cancel click clears it.
     */
    private static ShareDialog instance = null;

    /**
     * Private, so instances come only from show2, which keeps the static field in step.
     */
    private ShareDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.item_share_dialog_view, null);
        holder = new ShareViewHolder();
        holder.shareGrid = (GridView) view.findViewById(R.id.share_gridview);
        holder.shareGrid.setAdapter(new ShareAdapter(context));
        holder.cancelView = (CustomTextView) view.findViewById(R.id.share_cancel);
        holder.cancelView.setOnClickListener(this);

        setFullWidthContent(view);
    }

    /**
     * Dismisses the previous dialog before replacing it, so only one share sheet is tracked at a
     * time.
     */
    public static ShareDialog show2(Context context) {
        dismissCurrent();
        instance = new ShareDialog(context);
        return instance;
    }

    public static void dismissCurrent() {
        if (null != instance) {
            instance.dismiss();
            instance = null;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        holder.shareGrid.setOnItemClickListener(listener);
    }

    class ShareViewHolder {
        GridView shareGrid;
        CustomTextView cancelView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
        // The identity check stops an older dialog's click from clearing a newer instance.
        if (instance == this) {
            instance = null;
        }
    }

}
