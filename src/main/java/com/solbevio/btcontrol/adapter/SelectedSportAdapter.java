/*
 * RecyclerView adapter for the selected sports, with each row showing name, minutes and
 * kilocalories and a swipe layout that exposes a delete button. It follows the same scheme as
 * FootSelectAdapter. setSports copies rows in. onBindViewHolder hooks each row's swipe delegate
 * and delete button to one shared listener. That listener keeps openSwipes at the latest opened
 * layout. Deleting dismisses the tracked layouts and asks the hosting AddSportActivity to remove
 * the sport, so the context passed in must be that activity.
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
import com.solbevio.btcontrol.sportandfoot.AddSportActivity;
import com.solbevio.code.model.sport.SportEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectedSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Adapter-owned copy of the rows; setSports clears and refills it, and a null argument keeps
     * the old rows but still refreshes the view.
     */
    private List<SportEntity> sports = new ArrayList<>();
    /**
     * Last position whose delegate reported a(); it defaults to 0, and rows bound at other
     * positions get c() called on their swipe layout.
     */
    private int selectedPosition;
    private List<BGASwipeItemLayout> openSwipes = new ArrayList<>();
    private SwipeActionListener listener = new SwipeActionListener() {
        @Override
        public void onItemChildClick(View view, int position) {
            // Tracked layouts are dismissed first. The cast throws ClassCastException unless the
            // context is an AddSportActivity.
            SelectedSportAdapter.this.dismissSwipes();
            ((AddSportActivity)SelectedSportAdapter.this.context).removeSport(sports.get(position));
        }

        @Override
        public void onSwipeOpened(BGASwipeItemLayout swipeItemLayout) {
            // Earlier layouts get a() and are dropped before this one is recorded, leaving a
            // single entry.
            SelectedSportAdapter.this.closeSwipes();
            SelectedSportAdapter.this.openSwipes.add(swipeItemLayout);
        }

        @Override
        public void onSwipeClosed(BGASwipeItemLayout swipeItemLayout) {
            SelectedSportAdapter.this.openSwipes.remove(swipeItemLayout);
        }

        @Override
        public void onSwipeStartOpen(BGASwipeItemLayout swipeItemLayout) {
            SelectedSportAdapter.this.closeSwipes();
        }
    };

    /**
     * Calls a() on each recorded layout, then clears the list.
     */
    public void closeSwipes() {
        for (BGASwipeItemLayout swipeLayout : openSwipes) {
            swipeLayout.a();
        }
        openSwipes.clear();
    }

    public SelectedSportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the only view type, and onCreateViewHolder builds a holder for type 2, so it
        // does not return null for these rows.
        return 2;
    }

    public void setSports(List<SportEntity> sports){
        if (null != sports) {
            this.sports.clear();
            this.sports.addAll(sports);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SportSwipeHolder swipeHolder = (SportSwipeHolder) holder;
            final SportEntity sport = this.sports.get(position);
            swipeHolder.nameView.setText(sport.getName());
            // Minutes and kilocalories are shown as stored with the 分钟 and 千卡 suffixes: 30 and 150
            // become 30分钟 and 150千卡.
            swipeHolder.unitView.setText(sport.getMin()+"分钟");
            swipeHolder.kiloView.setText(sport.getKilo()+"千卡");
            swipeHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // c() runs on this row's layout, then the listener deletes the sport at the
                    // bound position.
                    swipeHolder.swipeLayout.c();
                    if (null != listener) {
                        listener.onItemChildClick(v,position);
                    }
                }
            });
            // Clears swipe state carried over by recycled holders on every row except
            // selectedPosition.
            if (selectedPosition != position) {
                swipeHolder.swipeLayout.c();
            }
            // a, b and c forward to onSwipeOpened, onSwipeClosed and onSwipeStartOpen; a also
            // records the position.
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
        RecyclerView.ViewHolder holder=null;
        if (viewType==2) {
            // Reuses the food row layout, which has the view ids this holder looks up.
            View bottom = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom,parent,false);
            holder = new SportSwipeHolder(bottom);
        }
        return holder;
    }

    /**
     * Calls c() on each recorded layout and clears the list; the delete path calls it before
     * removing.
     */
    public  void dismissSwipes(){
        for (BGASwipeItemLayout swipeLayout : openSwipes){
            swipeLayout.c();
        }
        openSwipes.clear();
    }

    static class SportSwipeHolder extends RecyclerView.ViewHolder {
        TextView  nameView;
        TextView  unitView;
        TextView  kiloView;
        BGASwipeItemLayout swipeLayout;
        ImageView deleteButton;
        public SportSwipeHolder(View itemView) {
            super(itemView);
            swipeLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
            nameView = (TextView) itemView.findViewById(R.id.nameText);
            unitView = (TextView) itemView.findViewById(R.id.unitText);
            kiloView = (TextView) itemView.findViewById(R.id.kiloText);
        }
    }
}
