/*
 * Binds the views of an AddWeightDialogFragment layout to the fragment's fields and routes clicks
 * from three of them to the fragment's onClick. The constructor runs once on the UI thread against
 * the inflated root view. Later, unbind undoes every field and listener the constructor set, and
 * it may be called only once.
 */
package com.solbevio.btcontrol.dialog.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

public class AddWeightDialogFragment_ViewBinding implements Unbinder {
	private AddWeightDialogFragment target;
	/**
	 * The three clickable views are also kept here, so unbind can still detach their listeners
	 * after it has nulled the fragment's own references.
	 */
	private View dakaView;
	private View cancelView;
	private View sureBtnView;

	@UiThread
	public AddWeightDialogFragment_ViewBinding(final AddWeightDialogFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing from source and uses the quoted
		// description in the message. A layout that lacks any of these views therefore fails while
		// binding, not at first use.
		view = Utils.findRequiredView(source, R.id.mDaka, "field 'mDaka' and method 'onClick'");
		target.mDaka = view;
		dakaView = view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
		// tap reaches target.onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) { target.onClick(v); }});
		view = Utils.findRequiredView(source, R.id.mCancel, "field 'mCancel' and method 'onClick'");
		target.mCancel = Utils.castView(view, R.id.mCancel, "field 'mCancel'", ImageView.class);
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) { target.onClick(v); }});
		target.mWeightValue = Utils.findRequiredViewAsType(source, R.id.mWeightValue, "field 'mWeightValue'", CustomTextView.class);
		target.mUnit = Utils.findRequiredViewAsType(source, R.id.mUnit, "field 'mUnit'", TextView.class);
		target.mAddWeightRuler = Utils.findRequiredViewAsType(source, R.id.mAddWeightRuler, "field 'mAddWeightRuler'", RulerWheel.class);
		view = Utils.findRequiredView(source, R.id.mSureBtn, "field 'mSureBtn' and method 'onClick'");
		target.mSureBtn = Utils.castView(view, R.id.mSureBtn, "field 'mSureBtn'", TextView.class);
		sureBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) { target.onClick(v); }});
		target.mAddWeightLayout = Utils.findRequiredView(source, R.id.mAddWeightLayout, "field 'mAddWeightLayout'");
		target.mSelectRoleLayout = Utils.findRequiredView(source, R.id.mSelectRoleLayout, "field 'mSelectRoleLayout'");
		target.mRolesGridView = Utils.findRequiredViewAsType(source, R.id.mRolesGridView, "field 'mRolesGridView'", GridView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddWeightDialogFragment target = this.target;
		// Nulling this.target right after the check makes a second unbind call fail here, instead
		// of clearing fields a second time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mDaka = null;
		target.mCancel = null;
		target.mWeightValue = null;
		target.mUnit = null;
		target.mAddWeightRuler = null;
		target.mSureBtn = null;
		target.mAddWeightLayout = null;
		target.mSelectRoleLayout = null;
		target.mRolesGridView = null;

		// Listeners are removed from the stored views because the target's fields are already null
		// at this point.
		dakaView.setOnClickListener(null);
		dakaView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		sureBtnView.setOnClickListener(null);
		sureBtnView = null;
	}
}
