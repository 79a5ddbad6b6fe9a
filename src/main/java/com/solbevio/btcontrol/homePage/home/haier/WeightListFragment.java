/*
 * Shows the user's weight records in a RecyclerView grouped under sticky date headers, with
 * paging, deletion and opening a report. The presenter is built in the constructor and attached in
 * onCreateView. It pushes data back through showWeights, which replaces the list and rebuilds the
 * adapter; appendWeights, which adds a page; and showPeriod, which runs after a removal. A local
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, triggers a
 * reload on sync or delete events. The adapter, view holders and click listener all read the
 * shared weights list and weightUnit, so the positions they pass to the presenter index that list.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.haier.HaierReportActivity;
import com.solbevio.btcontrol.dialog.AbnormalDataDialog;
import com.solbevio.btcontrol.homePage.home.presenter.HomeContract;
import com.solbevio.btcontrol.homePage.home.presenter.HomePresenter;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.LazyFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeightListFragment extends LazyFragment implements HomeContract.View2 {

    private static final String TAG = WeightListFragment.class.getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.mWholeLayout)
    View mWholeLayout;
    @BindView(R.id.mNoDataLayout)
    View mNoDataLayout;
    @BindView(R.id.mWeightRecyclerView)
    RecyclerView mWeightRecyclerView;

    /**
     * Shared by the adapter, the view holders and the click listener. showWeights swaps in the
     * list it receives rather than copying it, so appendWeights grows whichever list object
     * showWeights last stored.
     */
    private List<WeightEntity> weights = new ArrayList<>();
    /**
     * These three are kept only so resetAdapter can remove the previous instances. Without that,
     * each reset would stack another spacing gap, header layer and scroll listener on the view.
     */
    private RecyclerView.ItemDecoration spacingDecoration;
    private RecyclerView.ItemDecoration headerDecoration;
    private RecyclerView.OnScrollListener scrollListener;
    private WeightAdapter adapter;
    private HomeContract.Presenter presenter;

    /**
     * The unit that bind shows beside every weight; updateWeightUnit compares against it to detect
     * a changed setting.
     */
    private String weightUnit;
    /**
     * Formats at most one decimal, e.g. 22.36 shows as "22.4" and 21.0 as "21".
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * The presenter is created here but cannot do its work until onCreateView attaches it to the
     * activity.
     */
    public WeightListFragment() {
        numberFormat.setMaximumFractionDigits(1);
        presenter = new HomePresenter(this);
    }

    /**
     * A sync event always reloads the list. A delete event reloads it unless the intent carries
     * fromWeightModel=true; that extra defaults to false when absent.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("ACTION_WEIGHTS_SYNC")) {
                refreshList();
            } else if ("ACTION_DELETE_WEIGHT".equals(action)) {
                boolean fromWeightModel = intent.getBooleanExtra("fromWeightModel", false);
                if (!fromWeightModel) {
                    refreshList();
                }
            }
        }
    };

    /**
     * Asks the presenter to reload, then rebuilds the adapter over the current weights list and
     * installs a fresh animator and a vertical layout manager.
     */
    private void refreshList() {
        presenter.refresh();
        resetAdapter();
        mWeightRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mWeightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }


    /**
     * Binds the views and pads the top by the status bar height so content starts below it. It
     * attaches the presenter, caches the current unit and listens for the two broadcast actions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_weight_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        presenter.attach(getActivity());
        loadWeightUnit();

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WEIGHTS_SYNC");
        intentFilter.addAction("ACTION_DELETE_WEIGHT");
        instance.registerReceiver(syncReceiver, intentFilter);
        return view;
    }

    /**
     * The receiver is unregistered before unbind because unbinding nulls the view fields, and
     * refreshList would then touch a null RecyclerView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
        unbinder.unbind();
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment, where onResume does not fire,
     * so refreshing here keeps the data current when it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
        Log.e(TAG, "onHiddenChanged hidden=" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        Log.e(TAG, "onResume updateView");
    }

    @Override
    public void showLoading(boolean active) {
        if (active && isAdded()) {
        }
    }

    /**
     * Ignored when the fragment is not attached. A null or empty list shows the empty-state
     * layout; otherwise the adapter is rebuilt. The list is stored even when null, and
     * getItemCount treats null as zero rows.
     */
    @Override
    public void showWeights(List<WeightEntity> weightEntities) {
        if (!isAdded()) return;

        weights = weightEntities;
        if (weightEntities == null || weightEntities.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mWeightRecyclerView.setVisibility(View.GONE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mWeightRecyclerView.setVisibility(View.VISIBLE);
            resetAdapter();
        }
    }

    /**
     * The sticky header decoration is built around one adapter instance, so it is recreated along
     * with each new adapter, and the old decorations and listener are removed first.
     */
    private void resetAdapter() {
        if (spacingDecoration != null)
            mWeightRecyclerView.removeItemDecoration(spacingDecoration);
        if (headerDecoration != null)
            mWeightRecyclerView.removeItemDecoration(headerDecoration);
        if (scrollListener != null)
            mWeightRecyclerView.removeOnScrollListener(scrollListener);

        adapter = new WeightAdapter();
        mWeightRecyclerView.setAdapter(adapter);
        spacingDecoration = new SpacingItemDecoration();
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        scrollListener = new ScrollLoadListener();

        mWeightRecyclerView.addItemDecoration(spacingDecoration);
        mWeightRecyclerView.addItemDecoration(headerDecoration);
        mWeightRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Inserts the page after the current end, e.g. with 20 rows shown and 10 new ones this
     * notifies an insert at 20 of 10 rows. An empty page does nothing. It needs resetAdapter to
     * have run at least once.
     */
    @Override
    public void appendWeights(List<WeightEntity> weightEntities) {
        final int size = weightEntities.size();
        if (size > 0) {
            int start = weights.size();
            weights.addAll(weightEntities);
            adapter.notifyItemRangeInserted(start, size);
        }
    }

    /**
     * Only the adapter is told about the removal here; weights itself is not changed, so the entry
     * at position must already be gone from the list. When none remain, the empty-state layout
     * replaces the list.
     */
    @Override
    public void showPeriod(int position) {
        if (weights == null || weights.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mWeightRecyclerView.setVisibility(View.GONE);
        } else {
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Reloads only when nothing is loaded yet, but rechecks the unit on every call, so a changed
     * unit setting is picked up on each resume or show.
     */
    private void refreshView() {
        if (weights == null || weights.isEmpty())
            refreshList();

        updateWeightUnit();
    }

    private void loadWeightUnit() {
        weightUnit = StandardUtil.getWeightExchangeUnit(getContext());
    }

    /**
     * When the unit setting differs from the cached one, every row is rebound so bind redraws the
     * weights and labels in the new unit.
     */
    private void updateWeightUnit() {
        String newUnit = StandardUtil.getWeightExchangeUnit(getContext());
        if (!newUnit.equals(weightUnit)) {
            weightUnit = newUnit;
            if (adapter != null) adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * Converts 5dp to pixels once, e.g. 10px at a display density of 2.0, and puts that gap above
     * every row except the first.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpacingItemDecoration() {
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // left,top,right,bottom
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }

    }

    /**
     * One weight row. The same listener instance serves every clickable child, and onClick tells
     * them apart by comparing view identity.
     */
    private class WeightViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnLongClickListener {

        ImageView dayNightIcon;
        TextView timeText;
        TextView weightText;
        TextView unitText;
        View fatLayout;
        TextView fatText;
        ImageView fatAbnormalIcon;
        View pregnantLayout;
        TextView bmiText;
        BGASwipeItemLayout swipeLayout;
        ImageView delete;

        WeightViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.swipe_list_item_weight_haier, parent, false));

            dayNightIcon = (ImageView) itemView.findViewById(R.id.imageView2);
            timeText = (TextView) itemView.findViewById(R.id.time);
            weightText = (TextView) itemView.findViewById(R.id.weight_amount);
            unitText = (TextView) itemView.findViewById(R.id.weight_unit);

            fatLayout = itemView.findViewById(R.id.fat_percentage_layout);
            fatText = (TextView) itemView.findViewById(R.id.fat_percentage);
            fatAbnormalIcon = (ImageView) itemView.findViewById(R.id.fat_value_abnormal);

            pregnantLayout = itemView.findViewById(R.id.pregnant_layout);
            bmiText = (TextView) itemView.findViewById(R.id.bmi_amount);

            swipeLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
            delete = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
        }

        /**
         * Each half has its own try block, so a bad timestamp does not stop the weight, BMI or fat
         * values from being shown.
         */
        void bind(WeightEntity entity) {
            try {
                // Expects weight_time as "date time", e.g. a time part "18:05:30" gives hour 18
                // and the label "18:05". A malformed value only skips the icon and clears the time
                // label.
                String[] arrayTime = entity.getWeight_time().split(" ");
                String timeString = arrayTime[1];
                int nHour = Integer.parseInt(timeString.substring(0, timeString.indexOf(":")));
                // Hours 17 to 19 get the nightfall icon, 6 to 16 the day icon, and all others (20
                // to 23 and 0 to 5) the night icon; e.g. 18 gives nightfall, 7 gives day, 22 gives
                // night.
                if (nHour >= 17 && nHour < 20) {
                    dayNightIcon.setImageResource(R.mipmap.nightfall);
                } else if (nHour < 20 && nHour >= 6) {
                    dayNightIcon.setImageResource(R.mipmap.day);
                } else {
                    dayNightIcon.setImageResource(R.mipmap.night);
                }
                String time = timeString.substring(0, timeString.lastIndexOf(":"));
                timeText.setText(time);
            } catch (Exception e) {
                timeText.setText("");
                e.printStackTrace();
            }
            try {
                String weight = entity.getDisplayWeight(itemView.getContext(), weightUnit);
                weightText.setText(weight);
                unitText.setText(String.format(itemView.getContext().getString(R.string.reportWeight), weightUnit));
                // When getSex() returns 2, the row shows the BMI block and hides the fat block;
                // otherwise it shows the fat block.
                if (entity.getSex() == 2) {
                    pregnantLayout.setVisibility(View.VISIBLE);
                    fatLayout.setVisibility(View.GONE);
                    String bmi = numberFormat.format(entity.getBmi());
                    bmiText.setText(bmi);
                } else {
                    pregnantLayout.setVisibility(View.GONE);
                    fatLayout.setVisibility(View.VISIBLE);
                    float fatPercentage = entity.getAxunge();
                    // Zero or negative fat shows "- -". Only a negative value with a logged-in
                    // account also shows the abnormal icon, so zero shows dashes with no icon.
                    fatText.setText(fatPercentage <= 0 ? "- -" : numberFormat.format(fatPercentage));
                    if (fatPercentage < 0f && Account.getInstance(itemView.getContext()).isAccountLogined()) {
                        fatAbnormalIcon.setVisibility(View.VISIBLE);
                    } else {
                        fatAbnormalIcon.setVisibility(View.GONE);
                    }
                    // The fat listeners are set only in this branch; in BMI rows the fat block is
                    // hidden.
                    fatLayout.setOnClickListener(this);
                    fatLayout.setOnLongClickListener(this);
                }
                swipeLayout.setOnClickListener(this);
                delete.setOnClickListener(this);
                swipeLayout.setOnLongClickListener(this);
                swipeLayout.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A tap on the fat block opens the abnormal-data dialog when the value is negative and the
         * account is logged in; otherwise it opens the report. A tap on the row opens the report,
         * and the delete icon asks the presenter to remove the row.
         */
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (fatLayout == view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                WeightEntity entity = weights.get(getAdapterPosition());
                if (entity.getAxunge() < 0f && Account.getInstance(
                        itemView.getContext()).isAccountLogined()) {
                    showWeightDialog(entity);
                } else {
                    itemClickListener.onItemClick(view, getAdapterPosition());
                }
            } else if (swipeLayout == view) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            } else if (delete == view) {
                swipeLayout.c();
                itemClickListener.onItemDelete(view, getAdapterPosition());
            }
        }

        /**
         * Any long-press, on the row or on the fat block, opens the delete menu. Returning true
         * consumes the press, so no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            showPopupMenu(view, 0);
            return true;
        }

        public void showPopupMenu(final View view, final int itemId) {
            PopupMenu popup = new PopupMenu(getActivity(), view);

            popup.getMenuInflater().inflate(R.menu.item_menu,// 使用XML实现菜单内容
                    popup.getMenu());

            // Picking any item in the menu deletes the row at the holder's current adapter
            // position.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                @Instrumented
                public boolean onMenuItemClick(MenuItem item) {
                    VdsAgent.onMenuItemClick(this, item);
                    swipeLayout.c();
                    itemClickListener.onItemDelete(view, getAdapterPosition());
                    VdsAgent.handleClickResult(new Boolean(false));
                    return false;
                }
            });
//                    popupMenu.setOnMenuItemClickListener方法设置的监听器，不再是onOptionsItemSelected和onContextItemSelected，具体方法参见以上代码。
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                }
            });
            popup.show();
            if (VdsAgent.isRightClass("android/widget/PopupMenu", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu(popup);
            }
        }
    }

    /**
     * Rows that share a calendar day get the same header id, so the sticky decoration draws one
     * date header per day.
     */
    private class WeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd EEEE");
        private HashMap<String, String> dateLabelCache = new HashMap<>();

        WeightAdapter() {
        }

        /**
         * The date part before the first space has its dashes removed and is parsed as a number,
         * so every record from one day yields the same id. An unparsable timestamp gives 0, which
         * groups all such rows under one header.
         */
        @Override
        public long getHeaderId(int position) {
            long time;
            try {
                String weightTime = weights.get(position).getWeight_time();
                String date = weightTime.trim().split(" ")[0];
                String time_number_plain = date.replaceAll("-", "");
                time = Long.parseLong(time_number_plain);
            } catch (Exception e) {
                time = 0;
                e.printStackTrace();
            }
            return time;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderViewHolder(LayoutInflater.from(getActivity()), parent);
        }

        /**
         * The cache is keyed by the full timestamp, not the day, so each distinct timestamp is
         * parsed only once. The label uses the pattern year/month/day plus the weekday name in the
         * default locale. On a parse failure the header text is left as it was.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            try {
                String weightTime = weights.get(position).getWeight_time();
                String date = dateLabelCache.get(weightTime);
                if (date == null) {
                    Date time = timeFormat.parse(weightTime);
                    String dateStr = dayFormat.format(time);
                    dateLabelCache.put(weightTime, dateStr);
                    date = dateStr;
                }
                textView.setText(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return weights == null ? 0 : weights.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final WeightEntity entity = weights.get(position);
            ((WeightViewHolder) holder).bind(entity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WeightViewHolder(LayoutInflater.from(getActivity()), parent);
        }
    }

    /**
     * onScrolled records the last visible position, and onScrollStateChanged reads it once
     * scrolling stops.
     */
    private class ScrollLoadListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;     //最后可见Item位置
        private int firstVisiblePosition;    //第一个可见Item位置

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 屏幕在空闲状态并且列表item超过某个数量并且最后一个可见item加上未来的预取个数大于总item个数,加载更多
                    if (totalItemCount > 20 && visibleItemCount > 0
                            && lastVisiblePosition + 10 > totalItemCount - 1) {
                        presenter.loadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
    }

    /**
     * onBindHeaderViewHolder casts this holder's root view to TextView, so the header layout's
     * root must be a TextView.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_header_date, parent, false));
        }
    }

    /**
     * Routes report opening and deletion from rows, menus and the dialog through one object.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {

        // canClick is cleared on the UI thread and reset by the Timer's own thread, which is why
        // it is volatile.
        private volatile boolean canClick = true;
        private Timer timer;

        // Visitors who are not logged in only get a toast. Otherwise further taps are ignored for
        // 1500 ms while the report opens. The report receives the tapped record and, when one
        // exists, the next entry in the list as lastWeight.
        @Override
        public void onItemClick(View view, int position) {
            try {
                if (!Account.getInstance(getContext()).isAccountLogined()) {
                    showToast(getContext().getString(R.string.reportVisitorNo));
                } else if (canClick) {
                    canClick = false;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            canClick = true;
                        }
                    }, 1500);
                    WeightEntity entity = weights.get(position);
                    Intent intent = new Intent(getActivity(), HaierReportActivity.class);
                    intent.putExtra("weight", entity);
                    if (weights.size() > position + 1)
                        intent.putExtra("lastWeight", weights.get(position + 1));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Forwards the list position to the presenter, which is expected to call back through
        // showPeriod.
        @Override
        public void onItemDelete(View view, int position) {
            try {
                presenter.onPeriodChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The position is looked up when the dialog is clicked, since rows may have moved while it was
     * open; if the entity is gone, indexOf gives -1 and that value is passed on.
     */
    private void showWeightDialog(final WeightEntity entity) {
        AbnormalDataDialog dialog = new AbnormalDataDialog(getContext());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int position;
                position = weights.indexOf(entity);
                itemClickListener.onItemDelete(v, position);
            }
        });
        dialog.showDialog();
    }

    /**
     * Position-based callbacks shared by the row holders, the popup menu and the abnormal-data
     * dialog.
     */
    private interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }
}
