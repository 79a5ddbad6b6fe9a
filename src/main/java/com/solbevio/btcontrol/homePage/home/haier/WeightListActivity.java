/*
 * Shows a screen with two tabs that each fill one container with a history list: the first tab
 * shows a WeightListFragment and the second a FoodHistoryFragment. ButterKnife binds the tab
 * headers, labels and underlines, and routes the back image and both headers to click. click then
 * swaps the fragment and restyles the headers. onCreate opens whichever tab the "where" intent
 * extra selects.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.kitchenscale.fragment.FoodHistoryFragment;
import com.solbevio.code.view.activity.SimpleActivity;
import com.jianqing.btcontrol.R;

public class WeightListActivity extends SimpleActivity {
    @BindView(R.id.history_text1)
    TextView history_text1;
    @BindView(R.id.history_text2)
    TextView history_text2;
    @BindView(R.id.history_lines1)
    ImageView history_lines1;
    @BindView(R.id.history_lines2)
    ImageView history_lines2;
    @BindView(R.id.mHistoryListFragment)
    FrameLayout mHistoryListFragment;
    @BindView(R.id.history_titleclick1)
    RelativeLayout history_titleclick1;
    @BindView(R.id.history_titleclick2)
    RelativeLayout history_titleclick2;

    /**
     * These are reassigned on every click, so each tab switch uses its own manager lookup and
     * transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    WeightListFragment weightListFragment;
    FoodHistoryFragment foodHistoryFragment;

    /**
     * Starts a fresh transaction on each call, because a committed transaction cannot be committed
     * again. Both fragments are built anew each time, so switching tabs shows a new list instance
     * rather than the earlier one. Only view.getId() is read, which lets onCreate pass a bound
     * header directly.
     */
    @OnClick({R.id.backImager_hist, R.id.history_titleclick1, R.id.history_titleclick2})
    public void click(View view) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        weightListFragment=new WeightListFragment();
        foodHistoryFragment=new  FoodHistoryFragment();
        switch (view.getId()) {
            case R.id.backImager_hist:
                finish();
                break;
            case R.id.history_titleclick1:
                fragmentTransaction.replace(com.solbevio.btcontrol.app.R.id.mHistoryListFragment, weightListFragment);
                fragmentTransaction.commit();
                // The selected tab gets color standard1 and a visible underline. The other tab
                // gets text_color_black2 with its underline GONE, so after each switch only the
                // chosen tab's underline shows.
                history_text1.setTextColor(getResources().getColor(com.solbevio.btcontrol.app.R.color.standard1));
                history_lines1.setVisibility(View.VISIBLE);
                history_text2.setTextColor(getResources().getColor(com.solbevio.btcontrol.app.R.color.text_color_black2));
                history_lines2.setVisibility(View.GONE);
                break;
            case R.id.history_titleclick2:
                fragmentTransaction.replace(com.solbevio.btcontrol.app.R.id.mHistoryListFragment, foodHistoryFragment);
                fragmentTransaction.commit();
                history_text2.setTextColor(getResources().getColor(com.solbevio.btcontrol.app.R.color.standard1));
                history_lines2.setVisibility(View.VISIBLE);
                history_text1.setTextColor(getResources().getColor(com.solbevio.btcontrol.app.R.color.text_color_black2));
                history_lines1.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solbevio.btcontrol.app.R.layout.activity_weight_list);
        // Binding must follow setContentView, since it looks the views up in the content just set.
        // It must also come before the click call below, which reads history_titleclick1 and the
        // label and underline fields.
        ButterKnife.bind(this);
        // A missing "where" extra defaults to 0 and opens the weight tab, while any other value,
        // such as 1 or -1, opens the food tab. This direct call bypasses the listener, so it is
        // not debounced.
        if (getIntent().getIntExtra("where", 0) == 0)
          click(history_titleclick1);
        else
          click(history_titleclick2);
    }
}
