/*
 * Bottom popup editor that mirrors its text into an EditText supplied by the caller. setEditText
 * copies the outside field's text into the popup, and the text watcher writes every later change
 * in the popup back to that field. show places the popup at the bottom of the anchor's window,
 * then focuses the edit box and opens the keyboard. setEditText has to be called before any
 * typing, because the watcher writes to the bound field without a null check.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class CommentEditView extends PopupWindow {

    private View contentView;

    private DialogViews views;

    /**
     * Outside field that receives the popup's text; setEditText assigns it.
     */
    private EditText editText;

    public CommentEditView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_view, null);
        initView();
    }

    private void initView() {
        views = new DialogViews();
        views.submitView = (CustomTextView) contentView.findViewById(R.id.find_web_comment_sumb);
        views.editView = (CustomEditText) contentView.findViewById(R.id.find_web_comment_edit);
        // textWatcher is already assigned here because field initializers run before the
        // constructor body. Being registered this early, it also fires for the setText call inside
        // setEditText.
        views.editView.addTextChangedListener(textWatcher);
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        views.submitView.setOnClickListener(listener);
    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (VdsAgent.isRightClass("com/solbevio/community/view/CommentEditView", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.BOTTOM, 0, 0);
        }
        // Focus and keyboard come after showAtLocation, so the edit box is attached to a visible
        // window when it asks for input.
        views.editView.requestFocus();
        ScreenUtils.showSoftInput(views.editView);
    }

    // mirrors the popup's input into the bound edit text
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the whole text on every change rather than the edited range, so the bound
            // field ends equal to the popup text.
            editText.setText(s.toString());
        }
    };

    public void setEditText(EditText editText) {
        this.editText = editText;
        // This setText triggers the watcher, which writes the same text straight back into the
        // bound field.
        views.editView.setText(editText.getText());
    }

    class DialogViews {
        CustomTextView submitView;
        CustomEditText editView;
    }

}
