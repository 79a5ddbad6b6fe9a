/*
 * Shows the foods of one category in a RecyclerView through a FoodAdapter that shares the foods
 * list, which is refilled in place. A caller sets the category with setKeyword, and onCreateView
 * posts reloadTask to a Handler, so loading runs after the view is returned, using whatever
 * keyword is set by then. For 常见 every PopularFood row is used, otherwise only rows whose tpe
 * equals the keyword, and each is mapped to its Foods row by food id.
 */
package com.solbevio.btcontrol.kitchenscale.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.entity.Foods;
import com.solbevio.btcontrol.kitchenscale.entity.Foods_Table;
import com.solbevio.btcontrol.kitchenscale.entity.PopularFood;
import com.solbevio.btcontrol.kitchenscale.entity.PopularFood_Table;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class FoodListFragment extends Fragment {

    private List<Foods> foods = new ArrayList<>();
    private RecyclerView recyclerView;
    private String[] categories = new String[]{"常见", "主食", "蔬果", "肉蛋", "乳豆制品"};
    private FoodAdapter adapter;
    /**
     * Must be non-null when reloadTask runs, since loadFoods calls equals on it.
     */
    private String keyword;

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     */
    private Handler handler = new Handler();

    public void setKeyword(String keywords) {
        this.keyword = keywords;
    }

    Runnable reloadTask = new Runnable() {

        @Override
        public void run() {

            loadFoods(keyword);
        }
    };


    /**
     * Clears foods first so that each call replaces the rows, then notifies the adapter once at
     * the end.
     */
    public void loadFoods(String keyword) {
        foods.clear();
        List<PopularFood> list;
        // 常见 selects every PopularFood row without any filter on tpe.
        if (keyword.equals("常见")) {
            list = SQLite.select()
                    .from(PopularFood.class)
                    .queryList();
        } else {
            list = SQLite.select()
                    .from(PopularFood.class)
                    .where(PopularFood_Table.tpe.is(keyword))
                    .queryList();
        }
        // An empty result leaves foods empty, and the adapter is still notified.
        if (list.size() != 0) {
            for (PopularFood popularFood : list) {
                List<Foods> foodlist = SQLite.select()
                        .from(Foods.class)
                        .where(Foods_Table.id.is(popularFood.getFood_id()))
                        .queryList();
                // Each PopularFood's food_id must match a Foods row, because get(0) on an empty
                // result throws.
                foods.add(foodlist.get(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_list, container, false);
        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.foodlist_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing foods itself lets loadFoods change the rows without building a new adapter.
        adapter = new FoodAdapter(getActivity(), foods);
        recyclerView.setAdapter(adapter);
        // Posted instead of called, so the load waits until this method has returned and keyword
        // can still be set in the meantime.
        handler.post(reloadTask);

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
