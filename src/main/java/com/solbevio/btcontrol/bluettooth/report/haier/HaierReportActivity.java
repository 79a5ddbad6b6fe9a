package com.solbevio.btcontrol.bluettooth.report.haier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.haier.adapter.FragmentTabAdapter;
import com.solbevio.community.view.NoScrollViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Body report of one weighing (extra "weight", and "lastWeight" for the comparison). A weighing
 * with body fat gets two tabs, the index list and the body constitution; one without gets only
 * the weight/BMI page and no tabs. Opened from home ("fromHome") it slides back down on close.
 */
public class HaierReportActivity extends SimpleActivity {
    @BindView(R.id.viewPager) NoScrollViewPager viewPager;
    @BindView(R.id.mGoBackView) ImageView mGoBackView;
    @BindView(R.id.indexRb) RadioButton indexRb;
    @BindView(R.id.indexImg) View indexImg;
    @BindView(R.id.indexLayout) LinearLayout indexLayout;
    @BindView(R.id.reportRb) RadioButton reportRb;
    @BindView(R.id.reportImg) View reportImg;
    @BindView(R.id.reportLayout) LinearLayout reportLayout;
    @BindView(R.id.mTopLayout) LinearLayout mTopLayout;

    private boolean fromHome;

    /**
     * The algorithm input of a weighing: height, sex and age of the weighing, or of the role where
     * the weighing lacks them.
     */
    static CsAlgoBuilder createAlgoBuilder(RoleInfo roleInfo, WeightEntity weight) {
        return new CsAlgoBuilder(WeighDataParser.getCalHeight(roleInfo, weight), weight.getWeight(),
                (byte) WeighDataParser.getCalSex(roleInfo, weight), WeighDataParser.getCalAge(roleInfo, weight), weight.getR1());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haier_report);
        ButterKnife.bind(this);
        fromHome = getIntent().getBooleanExtra("fromHome", false);
        WeightEntity weight = getIntent().getParcelableExtra("weight");
        List<Fragment> fragments = new ArrayList<>();
        // The pages read the weighing from this activity's intent.
        if (weight.getAxunge() > 0) {
            fragments.add(new HaierIndexFragment());
            fragments.add(new BodyConstitutionFragment());
        } else {
            fragments.add(new OnlyWeightBmiFragment());
            mTopLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        selectPage(0);
    }

    private void selectPage(int page) {
        viewPager.setCurrentItem(page, false);
        indexRb.setChecked(page == 0);
        indexImg.setVisibility(page == 0 ? View.VISIBLE : View.INVISIBLE);
        reportRb.setChecked(page == 1);
        reportImg.setVisibility(page == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.mGoBackView, R.id.indexLayout, R.id.reportLayout})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mGoBackView:
                finish();
                break;
            case R.id.indexLayout:
                selectPage(0);
                break;
            case R.id.reportLayout:
                selectPage(1);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (fromHome) {
            overridePendingTransition(0, R.anim.slide_bottom_out);
        }
    }
}
