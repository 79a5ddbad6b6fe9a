/*
 * Shows a list of Foods in a RecyclerView, one row per entry with name, calories per 100 g and a
 * thumbnail, and posts the tapped Foods on the default EventBus. onCreateViewHolder delegates to
 * inflateViewHolder, and onBindViewHolder casts the holder to FoodViewHolder and delegates to
 * bindViewHolder. The adapter keeps the caller's list reference rather than a copy, so caller
 * changes appear only once the adapter is notified.
 */
package com.solbevio.btcontrol.kitchenscale;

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

class FoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Foods> foods;
    private LayoutInflater inflater;

    /**
     * Looks up the three row views once when the row is created, so rebinding a reused row does
     * not search the view tree again.
     */
    class FoodViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView caloryText;
        private ImageView foodImage;

        FoodViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_addfood_names);
            caloryText = (TextView) itemView.findViewById(R.id.item_addfood_weigh);
            foodImage = (ImageView) itemView.findViewById(R.id.item_addfood_img);
        }
    }


    public FoodsAdapter(Context context, List<Foods> list) {
        this.foods = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself, while passing parent
     * still gives the row its layout params.
     */
    public FoodViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_addfoodlist_item, parent, false);
        return new FoodViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FoodViewHolder) holder, position);
    }


    /**
     * The click listener captures position as final, so a tap reads whatever entry is at that
     * index when the tap happens.
     */
    public void bindViewHolder(FoodViewHolder holder, final int position) {
        holder.nameText.setText(foods.get(position).getName());
        // Appends a fixed per-100 g unit to the raw number; a calory of 52 shows as "52千卡/100g".
        holder.caloryText.setText(foods.get(position).getCalory() + "千卡/100g");
        // Tapping an item posts the selected food on the event bus
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Foods foods = new Foods();
                foods =  FoodsAdapter.this.foods.get(position);
                EventBus.getDefault().post(foods);
            }
        });
        // If the thumbnail URL fails to load, Glide shows the network_error image instead.
        Glide.with(context).load(foods.get(position).getThumb_image_url()).error(R.mipmap.network_error).into(holder.foodImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


}
