/*
 * Lists sports to pick from. Each row shows the name, the kilocalories for 30 minutes at the
 * user's weight, and a check mark for sports already chosen. The weight is resolved once in the
 * constructor, so the figures stay fixed for the life of the adapter. Taps pass the row's
 * SportEntity to the OnSportClickListener given at construction.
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
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.model.sport.SportEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class SportListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list, held by reference rather than copied; getItemCount needs it to be
     * non-null.
     */
    private List<SportEntity> sports;
    private OnSportClickListener listener;
    /**
     * Latest recorded weight of the current role, or that role's initial weight when there is no
     * record.
     */
    private float userWeight;
    public SportListAdapter(Context context, List<SportEntity> sports, OnSportClickListener listener) {
        this.context = context;
        this.sports = sports;
        this.listener = listener;
        // The last record is looked up twice: once to test for null and again to read its weight.
        if (WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()) != null) {
            userWeight = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()).getWeight();
        } else {
            userWeight = Account.getInstance(context).getRoleInfo().getWeight_init();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    /**
     * Every view type gets the same bite_recycler_item row layout.
     */
    public SportItemHolder createHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.bite_recycler_item, parent, false);
        SportItemHolder holder = new SportItemHolder(holderView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SportItemHolder)holder, position);
    }

    public void bindItem(SportItemHolder holder, int position) {
        final SportEntity sport = this.sports.get(position);
        holder.nameView.setText(sport.getName());
        // Kilocalories come from FoodAndSportUtilis.getKiloByUser with a fixed 30 minutes, the
        // cached weight and the sport's MET; a result of 120 shows as 30分钟/120千卡.
        int kilo = FoodAndSportUtilis.getKiloByUser(30.0F, userWeight, sport.getMet());
        holder.unitView.setText("30分钟/" +kilo + "千卡");
        // The unchecked state uses INVISIBLE, so the mark keeps its space and the row layout does
        // not shift.
        if (sport.isCheck()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // The click passes the bound entity itself, not its position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != listener) {
                    listener.onSportClick(sport);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return sports.size()==0?0:sports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share this single view type.
        return 1;
    }

    static class SportItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        TextView nameView;
        TextView  unitView;
        ImageView checkView;
        public SportItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            nameView = (TextView) itemView.findViewById(R.id.nameText);
            unitView = (TextView) itemView.findViewById(R.id.unitText);
            checkView = (ImageView) itemView.findViewById(R.id.checkImg);
        }
    }

    /**
     * Receives the SportEntity of the tapped row.
     */
    public interface OnSportClickListener{
        void onSportClick(SportEntity sport);
    }
}
