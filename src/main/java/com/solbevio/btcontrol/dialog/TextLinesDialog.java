/*
 * Message dialog with a title and a single button that closes it. Both constructors call initView
 * before touching the views, since titleView and cancelView are bound only there, and the second
 * one also replaces the button text. Any click dismisses without notifying a listener.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextLinesDialog extends BaseDialog implements View.OnClickListener {

	private CustomTextView titleView;
	private CustomTextView cancelView;

	public TextLinesDialog(Context context, String title) {
		super(context);
		initView();
		titleView.setText(title);
	}
	
	public TextLinesDialog(Context context, String title, String cancelText) {
		super(context);
		initView();
		titleView.setText(title);
		cancelView.setText(cancelText);
	}
	

	/**
	 * Uses the inherited context field, so it has to run after super(context).
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_lines, null);
		addView(view);

		titleView = (CustomTextView) view.findViewById(R.id.titleText);
		cancelView = (CustomTextView) view.findViewById(R.id.cancelText);
		cancelView.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dismiss();
	}

}
