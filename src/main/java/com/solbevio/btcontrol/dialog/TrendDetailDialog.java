/*
 * Bottom dialog that lists one day's stored measurements of the current role for a single metric
 * and shows a value from the chart entry beside the date. The constructor loads and filters the
 * records into entities before building the TrendAdapter on that list, then fills the date and
 * value labels. dataType picks the metric in both the filter and the label text: weight, fat,
 * muscle or water.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.TrendAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

public class TrendDetailDialog extends BottomDialog2 {

    private TextView dateText, averageText;
    private RecyclerView recyclerView;
    private String dataType;
    /**
     * Chart entry that drives the dialog: its e() value is the day passed to the database query
     * and the date label, and its b() value is the number shown in averageText.
     */
    private com.github.mikephil.charting.data.v trendEntry;
    private List<WeightEntity> entities;
    private TrendAdapter adapter;
    private WeightDataDB weightDb;

    public TrendDetailDialog(Context context, com.github.mikephil.charting.data.v trendEntry, String dataType) {
        super(context);
        this.dataType = dataType;
        this.trendEntry = trendEntry;
        View view = LayoutInflater.from(context).inflate(R.layout.trend_detalis_dialog, null);
        setFullWidthContent(view);
        weightDb = WeightDataDB.getInstance(context);
        dateText = (TextView) view.findViewById(R.id.dateText);
        averageText = (TextView) view.findViewById(R.id.aveText);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        entities = new ArrayList<>();
        // Must run before the adapter is built, so the adapter starts with the filtered records.
        loadEntries();
        adapter = new TrendAdapter(context, entities, dataType);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Reformats the entry's e() value from a yyyy-MM-dd pattern to MM/dd for display.
        dateText.setText(TimeUtil.dateFormatChange(trendEntry.e(), "yyyy-MM-dd", "MM/dd"));
        updateAverageText();
    }

    /**
     * Weight is converted to the user's unit and suffixed with that unit; fat, muscle and water
     * show the raw b() value with a percent sign. Any other dataType leaves the label empty.
     */
    private void updateAverageText() {
        String text = "";
        if ("weight".equals(dataType)) {
            text = StandardUtil.getWeightExchangeValueforVer2(context, trendEntry.b(), "", (byte) 1) + " " + StandardUtil.getWeightExchangeUnit(context);
        } else if ("fat".equals(dataType)) {
            text = trendEntry.b() + "%";
        } else if ("muscle".equals(dataType)) {
            text = trendEntry.b() + "%";
        } else if ("water".equals(dataType)) {
            text = trendEntry.b() + "%";
        }
        averageText.setText(text);
    }

    /**
     * Keeps only records whose selected metric is above zero, so records without that reading drop
     * out; fat is read through getAxunge. Records are appended without clearing entities, so a
     * second call adds the same records again, and an unknown dataType keeps none.
     */
    public void loadEntries() {
        List<WeightEntity> entries = weightDb.findDayRoleDataAllByRoleIdAndTime(Account.getInstance(context).getRoleInfo(), trendEntry.e());
        for (WeightEntity entry : entries) {
            if ("weight".equals(dataType)) {
                if (entry.getWeight() > 0.0f) {
                    entities.add(entry);
                }
            } else if ("fat".equals(dataType)) {
                if (entry.getAxunge() > 0.0f) {
                    entities.add(entry);
                }
            } else if ("muscle".equals(dataType)) {
                if (entry.getMuscle() > 0.0f) {
                    entities.add(entry);
                }
            } else if ("water".equals(dataType)) {
                if (entry.getWater() > 0.0f) {
                    entities.add(entry);
                }
            }
        }
    }

}
