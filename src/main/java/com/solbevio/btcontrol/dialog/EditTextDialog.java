/*
 * Single-line text entry dialog used for either a nickname or a signature, chosen by inputType.
 * The constructor inflates the layout into the BaseDialog container and wires cancel and confirm
 * to onClick, and callers then set the title, prefill text and type. On confirm the text is
 * checked against the rules for the current type: a failure shows a toast and keeps the dialog
 * open, while a pass notifies the inherited clickListener and then dismisses, so the listener
 * reads the text through getInputText.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class EditTextDialog extends BaseDialog implements View.OnClickListener {

    private CustomEditText nicknameEdit;
    private CustomTextView cancelView;
    private CustomTextView sureView;
    private TextView titleView;
    /**
     * Kept from the constructor so showToast can build its toasts from the same context.
     */
    private Context dialogContext;
    // 区分输入框的类型， 是用户昵称还是个性签名
    private int inputType = 1;

    public EditTextDialog(Context context) {
        super(context);
        dialogContext = context;
        View view = LayoutInflater.from(dialogContext).inflate(R.layout.item_nickname, null);
        addView(view);

        titleView = (TextView) view.findViewById(R.id.title);
        nicknameEdit = (CustomEditText) view.findViewById(R.id.edit_nickname);
        cancelView = (CustomTextView) view.findViewById(R.id.edit_cancle);
        sureView = (CustomTextView) view.findViewById(R.id.edit_sure);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

    }

    /**
     * Shows a short toast for a string resource and, when VdsAgent.isRightClass matches, also
     * reports it to the GrowingIO VdsAgent hook.
     */
    private void showToast(int id) {
        Toast toast = Toast.makeText(dialogContext, id, Toast.LENGTH_SHORT);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) toast);
        }
    }

    /**
     * Returns the edit field's current text as an Object; onClick converts it with toString before
     * every check.
     */
    public Object getInputText() {
        if (nicknameEdit != null) {
            return nicknameEdit.getText();
        }
        return null;
    }


    /**
     * 1 applies the nickname rules and 2 the signature rules; any other value makes confirm skip
     * validation entirely.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * 设置Title
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 设置输入框文字
     */
    public void setInputText(String text) {
        // Prefills the field and moves the cursor to the end, e.g. "Tom" puts the caret at index
        // 3.
        if (nicknameEdit != null) {
            nicknameEdit.setText(text);
            nicknameEdit.setSelection(text.length());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only confirm is validated; cancel falls straight through to dismiss.
        if (v == sureView) {
            if (1 == inputType) {
                // First check: empty text, or text that isNameOk rejects, asks for re-entry, and
                // returning here leaves the dialog open.
                if (getInputText().toString().equals("") || !StandardUtil.isNameOk(getInputText().toString())) {
                    showToast(R.string.nameReinput);
                    return;
                } else if (getInputText().toString().trim().equals("") || StandardUtil.isTextLengthLimitOver(getInputText().toString(), 16)) {
                    showToast(R.string.nameLengthOver);
                    return;
                }
            } else if (2 == inputType) {
                // Signature rules follow the nickname ones, with their own messages and a limit of
                // 32.
                if (getInputText().toString().equals("") || !StandardUtil.isNameOk(getInputText().toString())) {
                    showToast(R.string.signatureReinput);
                    return;
                } else if (getInputText().toString().trim().equals("") || StandardUtil.isTextLengthLimitOver(getInputText().toString(), 32)) {
                    showToast(R.string.signatureLengthOver);
                    return;
                }
            }
            // Reached only when validation passed or when inputType is neither 1 nor 2.
            if (clickListener != null) {
                clickListener.onClick(sureView);
            }
        }
        dismiss();
    }


}
