/*
 * Shows a fixed set of eight brands in a RecyclerView, each with a name, a logo, and a check mark
 * when the brand is among the names passed to setSelectedNames. The check mark image follows the
 * meal type held by the hosting AddBiteActivity, so the adapter must be built with that activity
 * as its context. Taps report the brand name to the BrandClickListener. The caller owns the
 * selection: it must pass the new names and then refresh the list.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */

public class BrandBiteAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Parallel to brandIcon: the same index gives a brand's name and logo. The name is also the
     * key used for selection and for click reports.
     */
    private String[] brandName = {"麦当劳", "肯德基", "711", "星巴克", "哈根达斯", "德克士", "赛百味", "吉野家"};
    private int[] brandIcon = {R.mipmap.brand1_icon, R.mipmap.brand2_icon, R.mipmap.brand3_icon, R.mipmap.brand4_icon,
                       R.mipmap.brand5_icon, R.mipmap.brand6_icon, R.mipmap.brand7_icon, R.mipmap.brand8_icon};
    private BrandClickListener onClickListener;
    /**
     * The adapter's own copy of the selected brand names, matched by exact string.
     */
    private List<String> selectedList;

    public BrandBiteAdapter(Context context, BrandClickListener onClickListener) {
        this.mContext = context;
        this.onClickListener = onClickListener;
        selectedList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return brandName.length;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single constant type is returned.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindView((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createBrandViewHolder(parent, viewType);
        return holder;
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.brand_bite_recycler_item, parent, false);
        return new BrandViewHolder(v);
    }

    public void onBindView(BrandViewHolder holder, final int position) {
        holder.nameText.setText(brandName[position]);
        holder.brandImage.setImageResource(brandIcon[position]);
        if (selectedList.contains(brandName[position])) {
            holder.checkImage.setVisibility(View.VISIBLE);
            // footType 0 to 3 picks the breakfast, lunch, dinner or snacks check image, and any
            // other value leaves whatever image the recycled view last had. The cast throws if the
            // adapter was not created with an AddBiteActivity.
            if (((AddBiteActivity) mContext).footType == 0) {
                holder.checkImage.setImageResource(R.mipmap.breakfast_check_icon);
            } else if (((AddBiteActivity) mContext).footType == 1) {
                holder.checkImage.setImageResource(R.mipmap.lunch_check_icon);
            } else if (((AddBiteActivity) mContext).footType == 2) {
                holder.checkImage.setImageResource(R.mipmap.dinner_check_icon);
            } else if (((AddBiteActivity) mContext).footType == 3) {
                holder.checkImage.setImageResource(R.mipmap.snacks_check_icon);
            }
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on each bind so a recycled row reports the brand at its current
        // position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onClickListener != null) {
                    onClickListener.onBrandClick(brandName[position]);
                }
            }
        });
    }

    /**
     * Replaces the contents of the adapter's own list, so later changes to the caller's list do
     * not affect it, and null keeps the old selection. The list is not refreshed here, so the
     * caller must notify afterwards.
     */
    public void setSelectedNames(List<String> selectedList) {
        if (selectedList != null) {
            this.selectedList.clear();
            this.selectedList.addAll(selectedList);
        }
    }

    public interface BrandClickListener {

        void onBrandClick(String brandName);
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        ImageView brandImage;
        ImageView checkImage;

        public BrandViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            brandImage = (ImageView) itemView.findViewById(R.id.brandImg);
            checkImage = (ImageView) itemView.findViewById(R.id.checkImg);
        }
    }
}
