/*
 * Fragment that shows a non-focusable comment field and a send button. Tapping the field opens a
 * CommentEditView popup for the actual typing. The popup is bound to the fragment's field, so text
 * typed there lands in the field, and both send buttons go through sendComment. sendComment keeps
 * the field's Editable in text, shows a toast on empty input, clears the field and then calls the
 * listener from setSubmitListener, which can read the comment through getText. showPopup keeps a
 * single popup at a time, and onResume dismisses it.
 */
package com.solbevio.community.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class EditFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in sendComment from the field just before the field is cleared; getText hands it to the
     * submit listener.
     */
    private Editable text;
    private FragmentViews views;

    private CommentEditView popup;
    private View rootView;
    private View.OnClickListener submitListener;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Compares by identity against the two views wired up in onCreateView.
        if (v == views.editView) {
            showPopup();
        } else if (v == views.submitView) {
            sendComment(v);
        }
    }

    private void showPopup() {
        // Any earlier popup is dismissed first, so only one is open at a time.
        dismissPopup();
        popup = new CommentEditView(getContext());
        popup.setEditText(views.editView);
        popup.setSubmitListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup's button takes the same path; the View passed on is the popup's submit
                // view.
                sendComment(v);
            }
        });
        popup.show(rootView);
    }

    private void sendComment(View v) {
        text = views.editView.getText();
        // 无数据直接返回
        if (TextUtils.isEmpty(text)) {
            CustomToast.showToast(getContext(), R.string.matter_comment_empty, Toast.LENGTH_SHORT);
            return;
        }
        // The field is cleared before the listener runs, so the listener has to read the comment
        // through getText rather than from the field.
        views.editView.setText("");

        if (submitListener != null) {
            submitListener.onClick(v);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_edit_view, container, false);
        views = new FragmentViews();
        views.submitView = (CustomTextView) rootView.findViewById(R.id.find_web_comment_sumb);
        views.editView = (CustomEditText) rootView.findViewById(R.id.find_web_comment_edit);
        // Not focusable, so a tap fires the click listener and opens the popup instead of editing
        // this field directly.
        views.editView.setFocusable(false);
        // 添加监听事件
        views.editView.setOnClickListener(this);
        views.submitView.setOnClickListener(this);
        return rootView;
    }

    public Editable getText() {
        return text;
    }

    public void setSubmitListener(View.OnClickListener submitListener) {
        this.submitListener = submitListener;
    }

    class FragmentViews {
        CustomTextView submitView;
        CustomEditText editView;
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Closes any popup left open when the fragment returns to the foreground.
        dismissPopup();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
