/*
 * Bottom popup that holds a comment edit box and a submit button inflated from
 * item_comments_dialog. The constructor inflates the layout, and initView looks up both views and
 * sets the window up to take focus and resize above the soft keyboard. Callers attach a submit
 * listener, call show with an anchor view, may call focusInput to raise the keyboard, and read the
 * typed text through getText.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class CommentEditDialog extends PopupWindow {

    private Context context;
    private CommentViews views;

    private View contentView;

    public CommentEditDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_comments_dialog, null);
        initView();
    }

    private void initView() {
        views = new CommentViews();
        views.submitView = (CustomTextView) contentView.findViewById(R.id.find_web_comment_sumb);
        views.editView = (CustomEditText) contentView.findViewById(R.id.find_web_comment_edit);

        // The window is full width and as high as its content. INPUT_METHOD_NEEDED together with
        // ADJUST_RESIZE lets the keyboard push the popup up instead of covering the edit box.
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(false);
        // A background is set because PopupWindow handles back-key and outside-touch dismissal
        // through its background wrapper. Focusable lets the edit box inside receive typing.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    /**
     * Returns the edit box's live Editable typed as Object, not a String snapshot, so a caller
     * that keeps it sees any later typing.
     */
    public Object getText() {
        return views.editView.getText();
    }

    public void setSubmitListener(View.OnClickListener listener) {
        views.submitView.setOnClickListener(listener);
    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The popup is already shown at the bottom of the anchor's window. The analytics agent
        // call runs afterwards and only when its class check passes.
        if (VdsAgent.isRightClass("com/solbevio/community/view/CommentEditDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Focus is requested first, because the soft keyboard attaches to the focused view.
     */
    public void focusInput() {
        views.editView.requestFocus();
        ScreenUtils.showSoftInput(views.editView);
    }

    class CommentViews {
        CustomTextView submitView;
        CustomEditText editView;
    }
}
