/*
 * Shows the latest blood glucose value for the account's current role, read from the local
 * database. The value is reloaded on every resume, and also when the fragment becomes visible
 * while resumed with no record loaded. If there is no record it shows "- -".
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 血糖主页面
 */

public class BloodGlucoseFragment extends BaseTypefragemnt {

    private CustomTextView valueText;//数值显示
    private BGlucoseEntity latestEntity;//最近一条记录

    /**
     * 加载最近一条记录  显示
     */
    public void loadLatest(){
        // Queries by the role currently held in Account, so switching role changes the result on
        // the next load.
        latestEntity = BGlucoseDB.getInstance(getActivity()).findBGlucoseLastest(Account.getInstance(getActivity()).getRoleInfo());
        if(latestEntity == null){
            valueText.setText("- -");
        }else{
            valueText.setText(latestEntity.getBsl() + "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLatest();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The middle condition means latestEntity == null. isResumed ensures onCreateView has
        // already set valueText before loadLatest touches it.
        if(isVisibleToUser && !(latestEntity != null) && isResumed()){//活跃状态 但是没有数据 加载最近一条记录
            loadLatest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodglucose,container,false);
        // Top padding is the status bar height plus 30 px, so the content starts below the status
        // bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) +30, 0, 0);
        valueText = (CustomTextView) view.findViewById(R.id.bloodglucose_value);

        return view;
    }
}
