/*
 * Confirmation dialog with a title and two clickable views, cancel and exit, inflated from
 * base_dialog_layout. Either click tells the inherited clickListener which view was chosen and
 * then dismisses, so the listener runs while the dialog is still showing.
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

public class ThreeButtonDialog extends BaseDialog implements View.OnClickListener {

	private CustomTextView titleView;
	private CustomTextView cancelView;
	private CustomTextView exitView;
	

	public ThreeButtonDialog(Context context) {
		super(context);
		initView();
	}
	

	/**
	 * Uses the inherited context field, so it has to run after super(context).
	 */
	private void initView(){
		View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, null);
		addView(view);
		
		titleView = (CustomTextView)view.findViewById(R.id.titleText);
		cancelView = (CustomTextView)view.findViewById(R.id.cancelText);
		exitView = (CustomTextView)view.findViewById(R.id.exitText);
		cancelView.setOnClickListener(this);
		exitView.setOnClickListener(this);
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only cancelView and exitView use this listener, so anything other than exitView counts
		// as cancel and is reported as cancelView.
		if (v == exitView) {
			if (null != clickListener) {
				clickListener.onClick(exitView);
			}
		} else {
			if (null != clickListener) {
				clickListener.onClick(cancelView);
			}
		}
		dismiss();
	}

}
