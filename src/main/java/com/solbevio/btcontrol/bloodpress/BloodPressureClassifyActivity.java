/*
 * Lists blood-pressure classes in a ListView whose rows come from a ClassifyAdapter2 built on this
 * activity. The detail screen's classify button opens it.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.ClassifyAdapter2;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.CommonActivity;

public class BloodPressureClassifyActivity extends CommonActivity {

	public static final String TAG = BloodPressureClassifyActivity.class
			.getSimpleName();

	private ListView classifyList;

	private ClassifyAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before findViewById so the list view exists. It supplies the layout, the
		// blood-pressure header colour and a fixed title.
		setContentSubView(R.layout.activity_blood_pressure_classify,
				this.getResources().getColor(R.color.bloodpressure_color),
				"血压分类");
		classifyList = (ListView) findViewById(R.id.classifyList);
		adapter = new ClassifyAdapter2(this);
		classifyList.setAdapter(adapter);
	}

}
