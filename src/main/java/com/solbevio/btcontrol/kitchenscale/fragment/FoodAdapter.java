/*
 * Shows a list of Foods rows in a RecyclerView, each with its name, calories per 100 g and a
 * thumbnail, and posts the tapped Foods object on the default EventBus. The constructor keeps the
 * caller's list itself, not a copy, so a caller that changes that list must then call
 * notifyDataSetChanged. onCreateViewHolder and onBindViewHolder only forward to createItemHolder
 * and bindItem, which do the work with the typed FoodViewHolder.
 */
package com.solbevio.btcontrol.kitchenscale.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.entity.Foods;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class FoodAdapter extends RecyclerView.Adapter {


    /**
     * Shared with the caller; rows are read from it by index each time a row is bound.
     */
    private List<Foods> foods;

    private Context context;


    private LayoutInflater inflater;

    public FoodAdapter(Context context, List<Foods> foods) {
        this.foods = foods;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }



    public FoodViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.item_addfoodlist_item, parent, false);
        return new FoodViewHolder(view);
    }

    public void bindItem(FoodViewHolder holder, final int position) {
        holder.nameView.setText(foods.get(position).getName());
        // The calory value is shown as it is with a fixed suffix, so 52 appears as 52k/100g.
        holder.caloryView.setText(foods.get(position).getCalory() + "k/100g");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this, v);

                Foods foods = new Foods();
                foods = FoodAdapter.this.foods.get(position);
                // Subscribers for Foods on the default EventBus receive the tapped item; position
                // is the one captured when this row was bound.
                EventBus.getDefault().post(foods);
            }
        });
        // If the thumbnail fails to load, the network_error image is shown instead.
        Glide.with(context).load(foods.get(position).getThumb_image_url())
                .error(R.mipmap.network_error).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder, whatever the viewType.
        bindItem((FoodViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    class FoodViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView caloryView;

        /**
         * Looks the three views up once per inflated row, so binding does not search the layout
         * again.
         */
        FoodViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_addfood_names);
            caloryView = (TextView) itemView.findViewById(R.id.item_addfood_weigh);
            imageView = (ImageView) itemView.findViewById(R.id.item_addfood_img);
        }
    }
}
