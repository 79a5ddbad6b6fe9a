/*
 * Lets the user pick a date on a wheel DatePicker in a full-width bottom sheet; BottomDialog2's
 * constructor already shows the dialog, so the content is set after it appears. OK hands
 * datePicker.getDate() to the listener, and either button closes the sheet.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.wheel.DatePicker;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BirthdayDialog extends BottomDialog2 implements View.OnClickListener {

    public interface OnDateSelectListener{
        void onDateSelected(String date);
    }

    private OnDateSelectListener listener ;
    private Context context2 ;
    View cancelButton ;
    View okButton ;
    DatePicker datePicker ;

    public BirthdayDialog(Context context) {
        super(context);
        context2 = context;
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_birthday_select , null) ;
        cancelButton = content.findViewById(R.id.height_select_button_no) ;
        okButton = content.findViewById(R.id.height_select_button_ok) ;
        datePicker = (DatePicker)content.findViewById(R.id.mBirthday) ;
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Sets the wheel unit labels to two dashes and an empty last one, so no unit words appear
        // beside the numbers.
        datePicker.setUnitText("-", "-", "");
        datePicker.setTextSize(20);
        setFullWidthContent(content);

    }

    /**
     * May be called after construction, as the listener is read only when OK is tapped.
     */
    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == okButton ){
            if(listener != null)
                listener.onDateSelected(datePicker.getDate());
        }
        dismiss();
    }
}
