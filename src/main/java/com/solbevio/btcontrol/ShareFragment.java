/*
 * Fragment that draws a shareable weight report into a caller-chosen layout. newInstance packs
 * both entities, the layout id and the background id into arguments, and onCreate unpacks them.
 * onCreateView inflates the layout and fills it through initViews, using ShareContentBuilder for
 * the text and pie data. When there is no current entity, it shows placeholders instead.
 * ShareActivity and ShareShowActivity create it with different layouts, and setBgRes lets the host
 * change the background later.
 */
package com.solbevio.btcontrol;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.share.ShareContentBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PieChartEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.PieChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于分享的Fragment
 */
public class ShareFragment extends Fragment{
    private WeightEntity weightEntity;
    private WeightEntity upWeightEntity;
    private int layoutRes;//整个分享布局的XML文件
    private int bgRes;//背景图id
    private View rootView;
    private LinearLayout bgLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private TextView typeText;
    private TextView changeText;
    private CustomTextView valueText;
    private CustomTextView weightValue;
    private TextView goalText;
    private TextView currWeightText;
    private TextView valueUnit;
    private TextView weightUnit;
    private TextView bodyText;
    private PieChart pieChart;
    private ShareContentBuilder shareHelper;

    /**
     * Arguments are used instead of constructor parameters so the values survive when the system
     * recreates the fragment.
     */
    public static ShareFragment newInstance(WeightEntity weightEntity, WeightEntity upWeightEntity, int layoutRes, int bgRes) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putParcelable("WeightEntity",weightEntity);
        args.putParcelable("upWeightEntity",upWeightEntity);
        args.putInt("layoutRes", layoutRes);
        args.putInt("bgRes", bgRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing key falls back to 0 for both the layout and the background.
        layoutRes = args.getInt("layoutRes",0);
        bgRes = args.getInt("bgRes",0);
        weightEntity = args.getParcelable("WeightEntity");
        upWeightEntity = args.getParcelable("upWeightEntity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Whichever layout is passed must contain every id that initViews looks up.
        rootView = inflater.inflate(layoutRes,container,false);
        initViews();
        return rootView;
    }

    private void initViews(){
        // Built from the entities even when weightEntity is null, because showEmptyData still
        // reads getBodyTip from it.
        shareHelper = new ShareContentBuilder(getActivity(),weightEntity,upWeightEntity);
        bgLayout = rootView.findViewById(R.id.bgLayout);
        headImage = rootView.findViewById(R.id.headImg);
        nameText = rootView.findViewById(R.id.nameText);
        timeText = rootView.findViewById(R.id.timeText);
        typeText = rootView.findViewById(R.id.typeText);
        changeText = rootView.findViewById(R.id.changeText);
        valueText = rootView.findViewById(R.id.valueText);
        weightValue = rootView.findViewById(R.id.weightValue);
        goalText = rootView.findViewById(R.id.goalText);
        valueUnit = rootView.findViewById(R.id.valueUnit);
        weightUnit = rootView.findViewById(R.id.weightUnit);
        currWeightText = rootView.findViewById(R.id.currWeightText);
        bodyText = rootView.findViewById(R.id.bodyText);
        pieChart = (PieChart) rootView.findViewById(R.id.picChart);

        // Applies the background passed in the arguments once bgLayout has been found.
        setBgRes(bgRes);

        // The avatar and nickname come from the stored account and are shown whether or not there
        // is weight data.
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), headImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        nameText.setText(roleInfo.getNickname());
        // A null current entity selects the placeholder view. In that case upWeightEntity is used
        // only inside the builder.
        if (weightEntity == null) {//表示没有数据
            showEmptyData();
        } else {//数据正常显示
            timeText.setText(weightEntity.getWeight_time());
            typeText.setText(shareHelper.getBmiTip());
            changeText.setText(shareHelper.getWeightChangeText());
            valueText.setText(shareHelper.getWeightDiffText());
            valueUnit.setText(StandardUtil.getWeightExchangeUnit(getContext()));
            goalText.setText(shareHelper.getGoalText());
            bodyText.setText(shareHelper.getBodyTip());
            weightValue.setText(shareHelper.getWeightText());
            weightUnit.setText(StandardUtil.getWeightExchangeUnit(getContext()));
            pieChart.setEntites(shareHelper.getPieEntities());
        }
    }

    /**
     * Fills each field with "- -" or a no-data string and stamps the current time using the
     * pattern "MM月dd日 HH:mm:ss". It hides the weight value and its unit and draws a one-slice pie
     * chart.
     */
    public void showEmptyData() {//表示没有数据
        String format = "MM月dd日 HH:mm:ss";
        timeText.setText(TimeUtil.getCurDate(format));
        typeText.setText("- -");
        changeText.setText(R.string.share_change_not_up_weight);
        valueText.setText("- -");
        valueUnit.setText(StandardUtil.getWeightExchangeUnit(getContext()));
        goalText.setText(getActivity().getString(R.string.share_goal_jian_tip,"- -"));
        bodyText.setText(shareHelper.getBodyTip());
        weightValue.setVisibility(View.GONE);
        weightUnit.setVisibility(View.GONE);
        currWeightText.setText(R.string.reportNoData);
        pieChart.setEntites(createEmptyPieData());
    }

    /**
     * Uses bgLayout, which is set only in initViews. It can therefore change the background only
     * after the view has been created.
     */
    public void setBgRes(int bgRes){
        bgLayout.setBackgroundResource(bgRes);
    }

    /**
     * Returns a single slice with value 100 and no label, so the whole chart is drawn in the
     * share_pie_color_other color.
     */
    public List<PieChartEntity> createEmptyPieData() {
        List<PieChartEntity> pieChartEntities = new ArrayList<>();
        PieChartEntity notEntity = new PieChartEntity();
        notEntity.setColor(R.color.share_pie_color_other);
        notEntity.setContent("");
        notEntity.setValue(100f);
        pieChartEntities.add(notEntity);
        return pieChartEntities;
    }
}
