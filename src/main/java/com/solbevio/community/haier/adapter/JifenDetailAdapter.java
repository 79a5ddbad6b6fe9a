/*
 * Lists point entries under a header row: position 0 is the header holder and each later position
 * shows one JifenEntity. Positions after the header map to list index position minus one.
 * setJifens swaps in the whole list and redraws it, and the header's button opens
 * GetJifenActivity.
 */
package com.solbevio.community.haier.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.haier.activity.GetJifenActivity;
import com.solbevio.community.model.JifenEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class JifenDetailAdapter extends LRecyclerViewAdapter {

    private List<JifenEntity> jifens;

    /**
     * Given to the header holder on each bind as its refresh value, which bindCount prints as the
     * header's number.
     */
    private int type;

    public JifenDetailAdapter(int type) {
        this.type = type;
    }

    public void setJifens(List<JifenEntity> jifens) {
        this.jifens = jifens;
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        // The header is counted even without a list, so a null list gives one row and a list of
        // four entries gives five rows.
        return jifens == null ? 1 : jifens.size() + 1;
    }

    @Override
    protected int getLItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof JifenTopHolder) {
            // The int type is boxed to Integer, so the cast in JifenTopHolder.refreshData
            // succeeds.
            holder.refreshData(type, position);
        } else if (holder instanceof JifenItemHolder) {
            ((JifenItemHolder) holder).bindJifen(jifens.get(position - 1), position - 1);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 2 come from getLItemViewType; any other type yields null.
        return 1 == viewType ? new JifenTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jifen_detalis_top, parent, false))
                : 2 == viewType ? new JifenItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jifen_list_item, parent, false)) : null;
    }

    public static class JifenTopHolder extends BaseHolder {
        TextView jifenCount;
        TextView getJifenButton;

        public JifenTopHolder(View itemView) {
            super(itemView);
            jifenCount = (TextView) itemView.findViewById(R.id.jifenCount);
            getJifenButton = (TextView) itemView.findViewById(R.id.getJifenBto);

        }

        /**
         * Sets the number text and attaches a new button listener on every bind; the click starts
         * GetJifenActivity from the row's own context.
         */
        public void bindCount(Integer jifenCount, int position) {
            super.refreshData(jifenCount, position);
            this.jifenCount.setText(jifenCount + "");
            getJifenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(itemView.getContext(), GetJifenActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });

        }

        @Override
        public void refreshData(Object object, int position) {
            bindCount((Integer) object, position);
        }
    }

    public static class JifenItemHolder extends BaseHolder {
        TextView typeName;
        TextView timeText;
        TextView scoreText;

        public JifenItemHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.typeName);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            scoreText = (TextView) itemView.findViewById(R.id.scoreText);
        }

        /**
         * The type name is read as a string resource id, and the timestamp is formatted through
         * TimeUtil as year-month-day and hours:minutes:seconds. The score gets a plus prefix, so a
         * score of 5 shows "+5".
         */
        public void bindJifen(JifenEntity jifenEntitiy, int position) {
            super.refreshData(jifenEntitiy, position);
            typeName.setText(itemView.getResources().getString(jifenEntitiy.getTypeName()));
            timeText.setText(TimeUtil.parseTimes(jifenEntitiy.getTs(), "yyyy-MM-dd HH:mm:ss"));
            scoreText.setText("+" + jifenEntitiy.getScore());
        }

        @Override
        public void refreshData(Object object, int position) {
            bindJifen((JifenEntity) object, position);
        }
    }
}
