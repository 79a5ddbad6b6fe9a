/*
 * Shows a fixed set of four rows inside a FoodTypePop dialog, each with an icon and a name string
 * taken from two parallel resource arrays by position. The row count is the length of typeIcons,
 * so the list never depends on outside data. Tapping a row passes its position (0 to 3) to the
 * OnTypeSelectListener and then closes the dialog if it is still showing.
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
import com.solbevio.btcontrol.dialog.FoodTypePop;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FoodTypeAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FoodTypePop.OnTypeSelectListener listener;
    /**
     * Position i uses typeIcons[i] and typeNames[i]; getItemCount only reads typeIcons, so both
     * arrays must stay the same length and order.
     */
    private int[] typeIcons = {R.mipmap.type_breakfast, R.mipmap.type_lunch, R.mipmap.type_dinner, R.mipmap.type_tea};
    private int[] typeNames = {R.string.sportBreakfast, R.string.sportLunch, R.string.sportSupper,R.string.sportExtraMeal};
    /**
     * Dialog hosting this list; closed after a row is tapped.
     */
    private FoodTypePop dialog;

    public FoodTypeAdapter(Context context, FoodTypePop.OnTypeSelectListener onTypeSelectListener, FoodTypePop dialog){
        this.context = context;
        this.listener=onTypeSelectListener;
        this.dialog=dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Every row has view type 1, and createFoodTypeViewHolder ignores viewType, so all rows
        // share one layout.
        viewHolder = createFoodTypeViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FoodTypeViewHolder rvVH = (FoodTypeViewHolder) holder;
        bindItem(rvVH, position);

    }

    public FoodTypeViewHolder createFoodTypeViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(
                R.layout.food_type_pop_recycler_item, parent, false);
        return new FoodTypeViewHolder(v);
    }

    public void bindItem(FoodTypeViewHolder holder, final int position) {
        holder.iconImg.setImageResource(typeIcons[position]);
        holder.nameText.setText(context.getString(typeNames[position]));
        // Hides the divider only under the last row: with four entries, position 3 gets INVISIBLE
        // and positions 0 to 2 get VISIBLE. Both branches set the visibility because holders are
        // recycled and may carry the other state.
        if(position==getItemCount()-1){
            holder.grayLine.setVisibility(View.INVISIBLE);
        }else{
            holder.grayLine.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener runs before dismiss, so it handles the index while the dialog is
                // still showing. position is the final parameter captured at bind time; it stays
                // valid because the rows never move.
                if(listener!=null){
                    listener.onTypeSelected(position);
                }
                // Skips dismiss when no dialog was given or it is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return typeIcons.length;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    static class FoodTypeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameText;
        ImageView iconImg;
        ImageView grayLine;

        public FoodTypeViewHolder(View view) {
            super(view);
            itemLayout=(RelativeLayout)view.findViewById(R.id.itemLayout);
            grayLine=(ImageView)view.findViewById(R.id.grayLine);
            iconImg=(ImageView)view.findViewById(R.id.iconImg);
            nameText = (TextView) view.findViewById(R.id.nameText);
        }
    }

}
