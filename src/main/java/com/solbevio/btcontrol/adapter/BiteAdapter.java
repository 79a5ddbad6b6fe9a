/*
 * Shows a list of BiteEnty foods in a RecyclerView, one row per entry, with the name, the first
 * unit's amount and calories, and a meal-specific check icon on checked entries. The Context must
 * be an AddBiteActivity, because bindItem casts it to read its footType field when picking the
 * icon. Row taps hand the BiteEnty to the OnBiteClickListener. The adapter never changes the check
 * flag itself, so the caller has to update the entries and refresh the list.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class BiteAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	/**
	 * Kept by reference as given, so the caller's later changes to this list show once a notify
	 * call is made.
	 */
	private List<BiteEnty> bites;
	private OnBiteClickListener listener;

	/**
	 * Receives the tapped entry itself, not its position.
	 */
	public interface OnBiteClickListener {
		public void onBiteSelected(BiteEnty bite);
	}

	public BiteAdapter(Context context, List<BiteEnty> bites,OnBiteClickListener listener) {
		this.mContext = context;
		this.bites = bites;
		this.listener=listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
			// getItemViewType always returns 1, and createBiteViewHolder ignores viewType, so
			// every row uses the same layout.
			viewHolder = createBiteViewHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BiteViewHolder rvVH = (BiteViewHolder) holder;
			bindItem(rvVH, position);

	}

	public BiteViewHolder createBiteViewHolder(ViewGroup parent, int viewType) {
		View v;
		v = LayoutInflater.from(mContext).inflate(
				R.layout.bite_recycler_item, parent, false);
		return new BiteViewHolder(v);
	}

	public void bindItem(BiteViewHolder holder, int position) {
		final BiteEnty bite=bites.get(position);
		holder.nameText.setText(bite.getName());
		// Precondition: each entry has at least one unit and its first element is a BiteUnit; only
		// that first unit is shown.
		BiteUnit biteUnit = (BiteUnit) bite.getUnitList().get(0);
		// Text is the amount, the unit, a slash, the calories and the 千卡 (kilocalorie) suffix,
		// joined with no spaces.
		holder.unitText.setText(biteUnit.getAmount()+biteUnit.getUnit()+"/"+biteUnit.getCalory()+"千卡");
		if (bite.isCheck()) {
			holder.checkImg.setVisibility(View.VISIBLE);
			// footType 0 to 3 picks the breakfast, lunch, dinner or snacks icon; any other value
			// leaves whatever image the recycled holder already had.
			if(((AddBiteActivity)mContext).footType==0){
				holder.checkImg.setImageResource(R.mipmap.breakfast_check_icon);
			}else if(((AddBiteActivity)mContext).footType==1){
				holder.checkImg.setImageResource(R.mipmap.lunch_check_icon);
			}else if(((AddBiteActivity)mContext).footType==2){
				holder.checkImg.setImageResource(R.mipmap.dinner_check_icon);
			}else if(((AddBiteActivity)mContext).footType==3){
				holder.checkImg.setImageResource(R.mipmap.snacks_check_icon);
			}
		} else {
			// INVISIBLE keeps the icon's space in the row, so checked and unchecked rows line up.
			holder.checkImg.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind, so a recycled holder always reports the entry it
		// currently shows.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(listener!=null){
					listener.onBiteSelected(bite);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return bites.size() == 0 ? 0 : bites.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	static class BiteViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout itemLayout;
		TextView nameText;
		TextView unitText;
		ImageView checkImg;

		public BiteViewHolder(View view) {
			super(view);
			itemLayout=(RelativeLayout)view.findViewById(R.id.itemLayout);
			nameText = (TextView) view.findViewById(R.id.nameText);
			unitText = (TextView) view.findViewById(R.id.unitText);
			checkImg=(ImageView)view.findViewById(R.id.checkImg);
		}
	}

}
