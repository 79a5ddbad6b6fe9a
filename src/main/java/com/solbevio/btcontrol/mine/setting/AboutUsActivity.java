/*
 * Shows a list of about-the-app entries and opens the licence screen when the second row is
 * tapped.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.AboutOkokAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.activity.CommonActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AboutUsActivity extends CommonActivity  implements AdapterView.OnItemClickListener{

    private ListView listView;
    private AboutOkokAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_about_okok, R.string.settingAboutWe);
        listView = (ListView)findViewById(R.id.listview);
        // Row contents come from AboutOkokAdapter, and the positions tested in onItemClick depend
        // on its order.
        adapter = new AboutOkokAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the click to the GrowingIO analytics agent before the app handles it.
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = null;
        // Only position 1 leads anywhere, to LiencesActivity; position 0 and any other position
        // leave intent null, so nothing starts.
        switch (position){
            case 0:
                break;
            case 1:
                intent =new Intent(this,LiencesActivity.class);
                break;
        }

        if(intent!=null)
            startActivity(intent);
    }
}
