/*
 * Shows a fixed list of ways to earn points, with no data supplied from outside. Row i takes its
 * label from tipResIds[i] and its value from scores[i], so the two arrays run in parallel.
 */
package com.solbevio.community.haier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;

public class JifenTypeAdapter extends LRecyclerViewAdapter {

    private int[] tipResIds = {R.string.jifen_type_tip1, R.string.jifen_type_tip2, R.string.jifen_type_tip3, R.string.jifen_type_tip4,
            R.string.jifen_type_tip5, R.string.jifen_type_tip6, R.string.jifen_type_tip7};

    /**
     * Must have at least as many entries as tipResIds, because the row count comes from tipResIds
     * and every row indexes this array. For example, index 2 pairs jifen_type_tip3 with "+7".
     */
    private String[] scores = {"+1", "+1", "+7", "+20", "+50","+10","+1"};

    @Override
    protected int getLItemCount() {
        return tipResIds.length;
    }

    @Override
    protected int getLItemViewType(int position) {
        return 1;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof JifenTypeHolder) {
            // The position is passed both as the bound object and as the index argument, and
            // bindType reads both arrays with the index argument.
            holder.refreshData(position, position);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        return 1 == viewType ? new JifenTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.get_jifen_list_item, parent, false)) : null;
    }

    /**
     * Declared as an inner class rather than a static one, so it can read the adapter's two
     * arrays.
     */
    public class JifenTypeHolder extends BaseHolder {
        TextView nameText;
        TextView scoreText;

        public JifenTypeHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            scoreText = (TextView) itemView.findViewById(R.id.scoreText);
        }

        public void bindType(Integer position, int resId) {
            super.refreshData(position, resId);
            nameText.setText(tipResIds[resId]);
            scoreText.setText(scores[resId]);
        }

        @Override
        public void refreshData(Object object, int resId) {
            bindType((Integer) object, resId);
        }
    }


}
