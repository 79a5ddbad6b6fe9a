/*
 * Adapter for a RecyclerView of chosen foods, with sticky headers grouped by food type. Each row
 * shows name, amount and kilocalories, and a swipe layout exposes a delete button. setFoods copies
 * the given list and refreshes the view. onBindViewHolder wires each row's swipe delegate and
 * delete button to the shared listener field. That listener keeps openSwipes at the last opened
 * layout by emptying it before adding. On delete it empties openSwipes through dismissSwipes and
 * asks the hosting AddBiteActivity to remove the food. Headers come from getHeaderId and
 * onBindHeaderViewHolder, which read the same foods list by position.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.viewholder.SwipeActionListener;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class FootSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Adapter-owned copy of the rows; setFoods replaces its contents instead of keeping the
     * caller's list.
     */
    private List<SelectFootHelp> foods = new ArrayList<>();
    /**
     * Position whose swipe delegate last reported a(); it starts at 0, and binding any other
     * position calls c() on that row's swipe layout.
     */
    private int selectedPosition;
    /**
     * Swipe layouts the delegate reported as open; closeSwipes and dismissSwipes empty it.
     */
    private List<BGASwipeItemLayout> openSwipes = new ArrayList<>();
    /**
     * One listener shared by every bound row, so swipe bookkeeping and deletion both go through
     * this adapter.
     */
    private SwipeActionListener listener = new SwipeActionListener() {
        @Override
        public void onItemChildClick(View view, int position) {
            // Tracked layouts are dismissed before removal. The cast below needs the adapter's
            // context to be an AddBiteActivity; any other context throws ClassCastException.
            FootSelectAdapter.this.dismissSwipes();
            ((AddBiteActivity)FootSelectAdapter.this.context).removeFoot(foods.get(position));
        }

        @Override
        public void onSwipeOpened(BGASwipeItemLayout swipeItemLayout) {
            // Earlier layouts get a() and are dropped before this one is recorded, so the list
            // holds only the newest entry.
            FootSelectAdapter.this.closeSwipes();
            FootSelectAdapter.this.openSwipes.add(swipeItemLayout);
        }

        @Override
        public void onSwipeClosed(BGASwipeItemLayout swipeItemLayout) {
            // Removing a layout that is not in the list leaves the list unchanged.
            FootSelectAdapter.this.openSwipes.remove(swipeItemLayout);
        }

        @Override
        public void onSwipeStartOpen(BGASwipeItemLayout swipeItemLayout) {
            // A row starting to open makes all recorded layouts go through closeSwipes first.
            FootSelectAdapter.this.closeSwipes();
        }
    };

    /**
     * Calls a() on each recorded layout, then clears the list; with an empty list it does nothing.
     */
    public void closeSwipes() {
        for (BGASwipeItemLayout swipeLayout : openSwipes) {
            swipeLayout.a();
        }
        openSwipes.clear();
    }

    public FootSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this one type, so onCreateViewHolder ignores viewType.
        return 2;
    }

    /**
     * A null argument keeps the current rows, but the view is still refreshed.
     */
    public void setFoods(List<SelectFootHelp> foods){
        if (null != foods) {
            this.foods.clear();
            this.foods.addAll(foods);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FootSwipeHolder swipeHolder = (FootSwipeHolder) holder;
        final SelectFootHelp foot = this.foods.get(position);
        swipeHolder.nameView.setText(foot.getBiteEnty().getName());
        // The amount text is the selected number followed by the unit string, joined by string
        // concatenation.
        swipeHolder.unitView.setText(foot.getSelectNumber()+foot.getBiteUnit().getUnit());
        // Kilocalories are the selected number times kilocalories per unit, rounded: 2 units of
        // 55.4 give 110.8, shown as 111千卡.
        swipeHolder.kiloView.setText(Math.round(foot.getSelectNumber()*foot.getBiteUnit().getUnitKilo()) +"千卡");
        swipeHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // c() runs on this row's layout before the listener removes the food at the bound
                // position.
                swipeHolder.swipeLayout.c();
                if (null != listener) {
                    listener.onItemChildClick(v,position);
                }
            }
        });
        // Recycled holders may keep swipe state from another row, so every row except
        // selectedPosition gets c() during bind.
        if (selectedPosition != position) {
            swipeHolder.swipeLayout.c();
        }
        // The delegate maps a, b and c to onSwipeOpened, onSwipeClosed and onSwipeStartOpen; a
        // also stores this row as selectedPosition.
        swipeHolder.swipeLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void a(BGASwipeItemLayout swipeItemLayout) {
                selectedPosition = position;
                if (null != listener) {
                    listener.onSwipeOpened(swipeItemLayout);
                }
            }

            @Override
            public void b(BGASwipeItemLayout swipeItemLayout) {
                if (null != listener) {
                    listener.onSwipeClosed(swipeItemLayout);
                }
            }

            @Override
            public void c(BGASwipeItemLayout swipeItemLayout) {
                if (null != listener) {
                    listener.onSwipeStartOpen(swipeItemLayout);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View bottom = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom,parent,false);
        return new FootSwipeHolder(bottom);
    }

    @Override
    public long getHeaderId(int i) {
        String name = foods.get(i).getType();
        return name.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View top = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_top,parent,false);
        return new FootTypeHolder(top);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        FootTypeHolder  typeHolder= (FootTypeHolder) holder;
        String typeName = foods.get(position).getType();
        typeHolder.typeView.setText(typeName);
        // The clear label stays hidden in this list but keeps its space in the header.
        typeHolder.clearView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams itemLp = holder.itemView.getLayoutParams();
        // Forces the header to the full screen width instead of the width the layout gives it.
        itemLp.width = ScreenUtils.getScreenWidth(context);
        holder.itemView.setLayoutParams(itemLp);
    }

    /**
     * Calls c() on each recorded layout and clears the list. The delete path uses this method, and
     * c() is the same call the delete button makes.
     */
    public  void dismissSwipes(){
        for (BGASwipeItemLayout swipeLayout : openSwipes){
            swipeLayout.c();
        }
        openSwipes.clear();
    }

    static class FootTypeHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        TextView clearView;
        public FootTypeHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.typeName);
            clearView = (TextView) itemView.findViewById(R.id.clearText);
        }
    }

    static class FootSwipeHolder extends RecyclerView.ViewHolder {
        TextView  nameView;
        TextView  unitView;
        TextView  kiloView;
        BGASwipeItemLayout swipeLayout;
        ImageView deleteButton;
        public FootSwipeHolder(View itemView) {
            super(itemView);
            swipeLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
            nameView = (TextView) itemView.findViewById(R.id.nameText);
            unitView = (TextView) itemView.findViewById(R.id.unitText);
            kiloView = (TextView) itemView.findViewById(R.id.kiloText);
        }
    }
}
