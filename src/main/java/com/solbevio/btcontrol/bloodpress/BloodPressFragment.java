/*
 * Shows the newest blood-pressure reading (systolic and diastolic) for the current account's role,
 * or dashes when there is none. onCreateView inflates the layout and binds the two text views.
 * loadLastRecord then fills those views from the local database. It runs on every resume, and
 * again when the fragment becomes visible while resumed but still holds no record.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.view.text.CustomTextView;

public class BloodPressFragment extends BaseTypefragemnt {

    private CustomTextView sysText;
    private CustomTextView diaText;

    /**
     * Most recent record found. Null means the placeholder dashes are showing, and it lets
     * setUserVisibleHint retry the load.
     */
    private BPressEntity lastEntity;

    public void loadLastRecord(){
        lastEntity = BPressDB.getInstance(getActivity()).findBPressLastest(Account.getInstance(getActivity()).getRoleInfo());
        if(lastEntity == null){
            sysText.setText("- -");
            diaText.setText("- -");
        }else{
            // Concatenating with "" turns the numeric reading into text, so a systolic value of
            // 120 shows as "120".
            sysText.setText(""+lastEntity.getSys());
            diaText.setText(""+lastEntity.getDia());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gloodpress, container,false);
        // Top padding is the status bar height plus 30 pixels, so the content starts below the
        // status bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + 30, 0, 0);
        sysText = (CustomTextView)view.findViewById(R.id.gloodpress_sys_value);
        diaText = (CustomTextView)view.findViewById(R.id.gloodpress_dia_value);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLastRecord();

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if(visible){
            if(lastEntity == null){
                // The visibility hint can arrive before onCreateView has bound sysText and
                // diaText. Loading only while resumed keeps loadLastRecord away from unbound
                // views.
                if(isResumed()){
                    loadLastRecord();
                }
            }
        }
    }
}
