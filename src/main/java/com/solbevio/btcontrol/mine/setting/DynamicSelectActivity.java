/*
 * Lists the data types the user can choose to show and, on leaving, records whether that choice
 * changed. onCreate records which types Config reports as enabled. onDestroy reads them again and,
 * if any differs, sets the shared Constant.BloodTypeChange flag for other screens to read.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.DynamicSelectAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;

public class DynamicSelectActivity extends CommonActivity implements View.OnClickListener{

    private boolean bslChecked;
    private boolean bpChecked;
    private boolean foodExerciseChecked;

    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_dynamic_select,R.string.settingMoveShow);
        ListView listView = (ListView)findViewById(R.id.dynamic_select_list);
        listView.setAdapter(new DynamicSelectAdapter(this));
        config = Config.getInstance(this);
        bslChecked = config.hasType(DataType.BSL.getType());
        bpChecked = config.hasType(DataType.BP.getType());
        // Food and exercise count as one setting: with food on and exercise off this is true, and
        // turning exercise on as well keeps it true, so no change is flagged.
        foodExerciseChecked = config.hasType(DataType.FOOD.getType())||config.hasType(DataType.EXERCISE.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean type1,type2,type3;
        type1 = config.hasType(DataType.BSL.getType());
        type2 = config.hasType(DataType.BP.getType());
        type3 = config.hasType(DataType.FOOD.getType())||config.hasType(DataType.EXERCISE.getType());
        if(type1!=bslChecked||type2!=bpChecked||foodExerciseChecked!=type3){
            // The flag is only set to true here; nothing in this class resets it.
            Constant.BloodTypeChange = true;
        }
    }
}
