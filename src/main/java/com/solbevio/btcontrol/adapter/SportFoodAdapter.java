/*
 * Lists the food or sport entries recorded for one meal type, followed by a trailing add row whose
 * label depends on mealType. Entries are PutBase items: SubmitFoodEntity rows show the name, the
 * quantity with a unit from FoodAndSportUtilis.getSubUnit, and whole-number calories, and
 * SubmitSportEntity rows show the name, the duration in minutes and the calories. Both the add row
 * and each delete button report through SFCallback.clickTypePosition, passing true with no item
 * for add and false with the entry for delete. Each swipe row's delegate adds layouts to and
 * removes them from openedLayouts, and closeOpenedLayouts calls a() on all of them.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.listener.SFCallback;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SportFoodAdapter extends BaseAdapter {
    private List<PutBase> items;
    private Context context;

    /**
     * Filled and emptied by the swipe delegates set in getView (a adds, b removes) and drained by
     * closeOpenedLayouts.
     */
    private List<BGASwipeItemLayout> openedLayouts = new ArrayList<BGASwipeItemLayout>();
    /**
     * Recreated on each item bind as a 60dp square and applied to that row's delete button.
     */
    private RelativeLayout.LayoutParams deleteParams;
    /**
     * Expected to be 0 to 3; it picks the add row's label and is passed back unchanged through the
     * callback.
     */
    private int mealType;
    private SFCallback callback;

    public SportFoodAdapter(Context context, List<PutBase> items, int mealType,SFCallback callback) {
        this.context = context;
        this.items = items;
        this.mealType=mealType;
        this.callback=callback;
    }

    public void closeOpenedLayouts(){
        for(BGASwipeItemLayout layout:openedLayouts){
            // Calls a() on every recorded layout, then clears the list, so layouts are held only
            // until the next call.
            layout.a();
        }
        openedLayouts.clear();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows, so the add row is hidden as well; 2 items give 3 rows, the
        // last being the add row.
        return items.size()==0?0:items.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup parent) {
        SportFoodViewHolder holder = null;
        View v = contentView;

        // The last index is always the add row. Both branches inflate a new view on every call, so
        // contentView and any holder in its tag are never read back.
        if (i == getCount() - 1) {
            TextView addText;
            v = LayoutInflater.from(context).inflate(R.layout.sf_detalis_add_layout, parent, false);
            addText = (TextView) v.findViewById(R.id.addText);
            // A mealType outside 0 to 3 leaves the layout's own text on the add row.
            switch (mealType) {
                case 0:
                    addText.setText(context.getResources().getString(R.string.sportAddBreakfast));
                    break;
                case 1:
                    addText.setText(context.getResources().getString(R.string.sportAddLunch));
                    break;
                case 2:
                    addText.setText(context.getResources().getString(R.string.sportAddSupper));
                    break;
                case 3:
                    addText.setText(context.getResources().getString(R.string.sportAddExtraMeal));
                    break;
                default:
                    break;
            }
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (callback!=null){
                        // true marks the add action; no item is sent.
                        callback.clickTypePosition(true,mealType,null);
                    }
                }
            });
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.sf_detalis_list_item, parent, false);
            deleteParams = new RelativeLayout.LayoutParams(ViewUtil.dip2px(context,60), ViewUtil.dip2px(context,60));
            holder = new SportFoodViewHolder();
            holder.swipeLayout = (BGASwipeItemLayout) v.findViewById(R.id.swipe_view);
            holder.deleteButton = (ImageView) v.findViewById(R.id.item_swipe_delete);
            holder.contentText = (TextView) v.findViewById(R.id.contentText);
            holder.kiloText = (TextView) v.findViewById(R.id.kiloText);
            v.setTag(holder);
            // final so the delete listener below captures this row's entry rather than an index
            // that could shift.
            final PutBase item = items.get(i);
            if (item instanceof SubmitFoodEntity) {
                SubmitFoodEntity food = (SubmitFoodEntity) item;
                // Only the unit text of the returned BiteUnit is used, appended directly after the
                // quantity.
                BiteUnit biteUnit=FoodAndSportUtilis.getSubUnit(food.getUnit(),food.getQuantity(),food.getCalory());
                holder.contentText.setText(food.getName()+","+food.getQuantity()+biteUnit.getUnit());
                // The int cast drops the fraction: 152.8 shows as 152千卡.
                holder.kiloText.setText((int) food.getCalory() + "千卡");
            } else if (item instanceof SubmitSportEntity) {
                SubmitSportEntity sport = (SubmitSportEntity) item;
                holder.contentText.setText(sport.getName()+","+sport.getDuration()+"分钟");
                holder.kiloText.setText(sport.getCalory()+"千卡");
            }
            holder.deleteButton.setLayoutParams(deleteParams);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The recorded swipe layouts are handled by closeOpenedLayouts before the
                    // callback is told about the deletion.
                    closeOpenedLayouts();
                    if (callback!=null){
                        callback.clickTypePosition(false,mealType,item);
                    }
                }
            });
            // Keeps openedLayouts in step with this row: a adds the layout, b removes it, and c
            // runs closeOpenedLayouts over all recorded layouts.
            holder.swipeLayout.setDelegate(new BGASwipeItemLayout.a() {
                @Override
                public void a(BGASwipeItemLayout swipeItemLayout) {
                    openedLayouts.add(swipeItemLayout);
                }

                @Override
                public void b(BGASwipeItemLayout swipeItemLayout) {
                    openedLayouts.remove(swipeItemLayout);
                }

                @Override
                public void c(BGASwipeItemLayout swipeItemLayout) {
                    closeOpenedLayouts();
                }
            });
        }
        return v;
    }

    private class SportFoodViewHolder {
        BGASwipeItemLayout swipeLayout;
        ImageView deleteButton;
        TextView contentText;
        TextView kiloText;
    }

}
