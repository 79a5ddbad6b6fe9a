/*
 * Non-cancelable dialog that shows a new weight reading, converted to the user's unit, above a
 * grid of roles to assign it to. An optional DelayTimer is armed when the dialog is shown and
 * cancelled whenever it is dismissed. Callers attach a grid item listener and resolve taps with
 * getRole, and they can ask findClosestRole for the role whose last stored weight is nearest the
 * reading. The cancel button dismisses first and then passes the view to l if it is set.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbevio.btcontrol.adapter.RoleListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.DelayTimer;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class RoleMatchDialog extends BaseDialog implements View.OnClickListener {

	private List<RoleInfo> roles;
	private DelayTimer timer;
	private MatchViewHolder holder;
	private WeightEntity weightEntity;
	private RoleListAdapter roleAdapter;

	/**
	 * Form without a timer; showDialog and dismiss then skip the timer calls.
	 */
	public RoleMatchDialog(Context context, WeightEntity mWeightData, List<RoleInfo> roleArray, boolean isSingleRole){
		this(context, mWeightData, roleArray, null, isSingleRole);
	}


	public RoleMatchDialog(Context context, WeightEntity mWeightData, List<RoleInfo> roleArray, DelayTimer delayTimer, boolean isSingleRole) {
		super(context);

		this.roles = roleArray;
		this.weightEntity = mWeightData;
		this.timer = delayTimer;

		// Neither outside touches nor the back key close this dialog; only the cancel button or dismiss() does.
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.item_role_match, null);
		addView(view);

		holder = new MatchViewHolder();
		holder.cancelButton = (ImageView) view.findViewById(R.id.match_cancel);
		holder.valueText = (CustomTextView) view.findViewById(R.id.match_value);
		holder.unitText = (CustomTextView) view.findViewById(R.id.match_value_unit);
		holder.roleGrid = (GridView) view.findViewById(R.id.match_role_gridview);
		holder.cancelButton.setOnClickListener(this);

		roleAdapter = null;
		roleAdapter = new RoleListAdapter(context, roleArray, isSingleRole);
		holder.roleGrid.setAdapter(roleAdapter);

		// StandardUtil formats the reading from the weight, scale weight and scale property, and
		// the unit label is shown separately.
		holder.valueText.setText(StandardUtil.getWeightExchangeValue(context, mWeightData.getWeight(), mWeightData.getScaleweight(),
				mWeightData.getScaleproperty()));
		holder.unitText.setText(StandardUtil.getWeightExchangeUnit(context));
	}

	public RoleInfo getRole(int pos) {
		return roleAdapter.getRole(pos);
	}


	public void setOnRoleClickListener(AdapterView.OnItemClickListener listener) {
		holder.roleGrid.setOnItemClickListener(listener);
	}

	/**
	 * Looks up each role's latest stored record and keeps the one whose weight differs least from
	 * the reading, as long as the difference is under 3. Roles without records are skipped, ties
	 * keep the earlier role, and null means none qualified. Example: reading 70.0, role A last
	 * 68.5 (diff 1.5), role B last 71.0 (diff 1.0) gives B; a diff of exactly 3 never matches.
	 */
	public RoleInfo findClosestRole() {
		RoleInfo possibleRole = null;
		float minDelta = 3f; 
		
		for(RoleInfo r : roles) {
			// One database lookup per role, made synchronously inside the loop.
			WeightEntity entity = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(r);
			if(entity == null) continue;
			float d = Math.abs(weightEntity.getWeight()-entity.getWeight());
			if(d < minDelta) {
				minDelta = d;
				possibleRole = r;
			}
		}
		return possibleRole;
	}

	@Override
	public void dismiss() {
		// Cancelling the timer here covers both the cancel button and callers dismissing directly.
		if (null != dialog) {
			if (null != timer) {
				timer.cancel();
			}
			dialog.dismiss();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Dismisses before notifying, so the timer is already cancelled when l runs.
		this.dismiss();
		if (l != null) {
			l.onClick(v);
		}
	}
	
	@Override
	public void showDialog() {
		if (null != dialog) {
			if (null != timer) {
				// The timer is given 10 * 1000 before the dialog appears.
				timer.check(10 * 1000);
			}
			dialog.show();
			if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
				VdsAgent.showDialog((Dialog) dialog);
			}
		}
	}


	private class MatchViewHolder {
		ImageView cancelButton;
		CustomTextView valueText;
		CustomTextView unitText;
		GridView roleGrid;
	}
}
