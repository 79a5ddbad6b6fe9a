/*
 * Lists past food submissions, one row per date, read from FoodDB for the current Account's role,
 * using the item_history and menu_delet layouts. Tapping a row reloads that date's entries, turns
 * each into a FoodStates with its weight and food id, and starts FoodAnalyzeActivity with them.
 * The delete view removes that date's entries from FoodDB, and a long press opens a popup menu
 * whose item passes them to FoodDB.modify. submitFoods backs the rows, and selectedFoods is
 * scratch space shared by every handler, so each handler clears it first. ButterKnife must bind
 * the view before initRecycler runs, because initRecycler uses food_history_recycler.
 */
package com.solbevio.btcontrol.kitchenscale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.FoodAnalyzeActivity;
import com.solbevio.btcontrol.kitchenscale.entity.FoodStates;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史
 */
@Instrumented
public class FoodHistoryFragment extends Fragment {

    /**
     * Filled by FoodHistoryFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.food_history_recycler)
    RecyclerView food_history_recycler;

    /**
     * One entry per date; its indexes are the row positions that every handler uses.
     */
    private List<SubmitFoodEntity> submitFoods = new ArrayList<>();
    private ArrayList<SubmitFoodEntity> selectedFoods = new ArrayList<>();
    /**
     * Assigned in initRecycler before loadData first calls notifyDataSetChanged on it.
     */
    private j adapter;

    private void initRecycler() {

        f<SubmitFoodEntity> submitFoodEntityHolder = new f<SubmitFoodEntity>() {
            @Override
            public void a(g _holder, final SubmitFoodEntity entity, final int position) {
                // The total is formatted to one decimal, so 523.46 shows as 摄入总量:523.5kcal.
                _holder.a(R.id.item_history_time, entity.getDate())
                        .a(R.id.item_history_content, "摄入总量:" + String.format("%.1f", entity.getCalory()) + "kcal")
                        .a(R.id.menu_delets, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                selectedFoods.clear();
                                // Fetches every entry of the main role stored on this row's date,
                                // so deleting one summary row removes all entries behind it.
                                selectedFoods.addAll(FoodDB.getInstance(getActivity()).findByDate(Account.getInstance(getActivity()).getMainRoleInfo().getId(), submitFoods.get(position).getDate()));
                                for (int i = 0; i < selectedFoods.size(); i++) {
                                    FoodDB.getInstance(getActivity()).remove(selectedFoods.get(i));
                                }
                                // The row leaves the list directly; FoodDB is not read again.
                                submitFoods.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                RelativeLayout clicks = (RelativeLayout) _holder.a(R.id.item_history_clicks);
                clicks.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        showItemMenu(view, position);
                        // Returning true consumes the long press, so the click listener below does
                        // not also run.
                        return true;
                    }
                });
                clicks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        selectedFoods.clear();
                        List<FoodStates> list = new ArrayList<FoodStates>();
                        selectedFoods.addAll(FoodDB.getInstance(getActivity()).findByDate(Account.getInstance(getActivity()).getMainRoleInfo().getId(), submitFoods.get(position).getDate()));
                        for (int i = 0; i < selectedFoods.size(); i++) {
                            FoodStates foodStates = new FoodStates();
                            // The cast to int drops the fraction, so a quantity of 150.8 becomes a
                            // weight of 150.
                            foodStates.setWeight((int) selectedFoods.get(i).getQuantity());
                            foodStates.setId(selectedFoods.get(i).getFood_id() + "");
                            list.add(foodStates);
                        }
                        Bundle bundle = new Bundle();
                        // The list is written to the Bundle as Parcelables, so FoodStates must
                        // implement Parcelable.
                        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
                        startActivity(new Intent(getActivity(), FoodAnalyzeActivity.class).putExtra("bundle", bundle).putExtra("wheres", "2"));
                    }
                });
            }
        };
        food_history_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row layout, the menu layout and the holder above are combined here, and the result
        // is kept in adapter so the handlers can refresh it.
        adapter = j.a(submitFoods).a(R.layout.item_history, 0, 0f,
                R.layout.menu_delet, 0.2f)
                .a(submitFoodEntityHolder)
                .a(food_history_recycler);
        // Runs after adapter is assigned, because loadData notifies it.
        loadData();
    }
    private void loadData() {
        // Clears first, so a second call replaces the rows instead of repeating them.
        submitFoods.clear();
        // Reads the per-date summaries for the main role's id.
        submitFoods.addAll(FoodDB.getInstance(getActivity()).findByDate(Account.getInstance(getActivity()).getMainRoleInfo().getId()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows item_menu anchored at the long-pressed view; choosing any item passes each of that
     * date's entries to FoodDB.modify and drops the row from the list.
     */
    public void showItemMenu(View v, final int position) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.item_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem menuItem) {
                VdsAgent.onMenuItemClick(this, menuItem);
                selectedFoods.clear();
                // Entries are looked up under getRoleInfo's id here, while the other handlers use
                // getMainRoleInfo's id.
                selectedFoods.addAll(FoodDB.getInstance(getActivity()).findByDate(Account.getInstance(getActivity()).getRoleInfo().getId(), submitFoods.get(position).getDate()));
                for (int i = 0; i < selectedFoods.size(); i++) {
                    FoodDB.getInstance(getActivity()).modify(selectedFoods.get(i));
                }
                submitFoods.remove(position);
                adapter.notifyDataSetChanged();
                VdsAgent.handleClickResult(new Boolean(false));
                // The work is done before this point, so returning false only reports the click as
                // not consumed.
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

            }
        });
        // PopupMenu的显示和隐藏，类似Dialog的show和dismiss方法，调用show方法即可显示菜单
        popupMenu.show();
        if (VdsAgent.isRightClass("android/widget/PopupMenu", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) popupMenu);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_history, container, false);
        ButterKnife.bind(this, view);
        // Data is loaded each time the view is created, not on resume.
        initRecycler();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
