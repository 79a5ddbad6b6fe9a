/*
 * Shows a fixed reference table of blood glucose ranges. initData builds one flat list that mixes
 * section header strings with title and content entries, and ClassifyAdapter displays it in a
 * ListView. onCreate must call initData before it builds the adapter, because items stays null
 * until then.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.ClassifyAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖分级
 */
public class BGlucoseClassifyActivity extends CommonActivity {
    public static final String TAG = BGlucoseClassifyActivity.class.getSimpleName();

    private ListView classifyList;//列表
    private ClassifyAdapter adapter;
    /**
     * Typed as List<Object> because it holds both String section headers and BGlucoseHelpEntity
     * rows. Insertion order is display order, so each header is added just before its three
     * entries.
     */
    private List<Object> items;//数据集合

    /**
     * Replaces items with a new list on every call, so calling it again would not duplicate rows.
     * The adapter keeps whatever list it was given when it was built.
     */
    private void initData(){
        items = new ArrayList<>();

        //餐后血糖正常值
        items.add("餐后血糖正常值");
        BGlucoseHelpEntity dinner1 = new BGlucoseHelpEntity();
        dinner1.setTitle("1>餐后1小时");
        dinner1.setContent("血糖6.7·9.4mmol/L，最多也不超过11.1mmol/L");
        BGlucoseHelpEntity dinner2 = new BGlucoseHelpEntity();
        dinner2.setTitle("2>餐后2小时");
        dinner2.setContent("血糖≤7.8mmol/L");
        BGlucoseHelpEntity dinner3 = new BGlucoseHelpEntity();
        dinner3.setTitle("3>餐后3小时");
        dinner3.setContent("第三小时后恢复正常，各次尿糖均为阴性");
        items.add(dinner1);
        items.add(dinner2);
        items.add(dinner3);

        //孕妇血糖正常值
        items.add("孕妇血糖正常值");
        BGlucoseHelpEntity ying1 = new BGlucoseHelpEntity();
        ying1.setTitle("1>孕妇空腹");
        ying1.setContent("不超过5.1mmol/L");
        BGlucoseHelpEntity ying2 = new BGlucoseHelpEntity();
        ying2.setTitle("2>孕妇餐后1小时");
        ying2.setContent("餐后1小时血糖值一般用于检测孕妇糖尿病检测中，权威数据表明孕妇餐后1小时不得超过10.0mmol/L才是血糖的正常水平");
        BGlucoseHelpEntity ying3 = new BGlucoseHelpEntity();
        ying3.setTitle("3>孕妇餐后2小时");
        ying3.setContent("餐后正常血糖值一般规定不得超过11.1mmol/L，而孕妇餐后2小时正常血糖值规定不得超过8.5mmol/L，通过对血糖的正常值检测，了解血糖标准值有助于您提高做好糖尿病防治。");
        items.add(ying1);
        items.add(ying2);
        items.add(ying3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_blood_pressure_classify, getResources().getColor(R.color.bloodglucose_level1), getString(R.string.bglucoseClassification));

        classifyList = (ListView) findViewById(R.id.classifyList);

        // Must run before the adapter is built on the next line, or the adapter would receive a
        // null list.
        initData();
        adapter = new ClassifyAdapter(this, items);
        classifyList.setAdapter(adapter);
    }
}
