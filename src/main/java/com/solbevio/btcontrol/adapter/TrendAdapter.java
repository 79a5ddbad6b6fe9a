/*
 * Shows one trend-report row per weight record: the measurement time and the value of one metric
 * chosen by the type string given at construction (weight, fat, muscle or water). Weight goes
 * through StandardUtil's unit conversion with a formatted unit label. The other three metrics pass
 * the stored field through DecimalFormatUtils.getOne and use a fixed label.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * 功能：趋势报告适配器
 */
public class TrendAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<WeightEntity> weights;
    /**
     * Selects the metric by exact match with weight, fat, muscle or water; any other value sets
     * only the time text on each row.
     */
    private String type;
    public TrendAdapter(Context context, List<WeightEntity> weights, String type) {
        this.context = context;
        this.weights = weights;
        this.type = type;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_recyclerview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendItemHolder itemHolder = (TrendItemHolder)holder;
        WeightEntity weight = weights.get(position);
        // Keeps only the hour and minute: a stored time ending in 07:45:12 shows as 07:45.
        itemHolder.timeView.setText(TimeUtil.dateFormatChange(weight.getWeight_time(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        if ("weight".equals(type)){
            // The converted value also uses the record's scale weight and scale property along
            // with the raw weight.
            itemHolder.valueView.setText(StandardUtil.getWeightExchangeValue(context,weight.getWeight(),weight.getScaleweight(),weight.getScaleproperty())+"");
            // reportWeight is a format string whose placeholder receives the current weight unit.
            itemHolder.unitView.setText(String.format(context.getString(R.string.reportWeight), StandardUtil.getWeightExchangeUnit(context)));
        }else if ("fat".equals(type)){
            itemHolder.valueView.setText(DecimalFormatUtils.getOne(weight.getAxunge()));
            itemHolder.unitView.setText(context.getString(R.string.reportAxunge));
        }else if ("muscle".equals(type)){
            itemHolder.valueView.setText(DecimalFormatUtils.getOne(weight.getMuscle()));
            itemHolder.unitView.setText(context.getString(R.string.reportMuscle));
        }else if ("water".equals(type)){
            itemHolder.valueView.setText(DecimalFormatUtils.getOne(weight.getWater()));
            itemHolder.unitView.setText(context.getString(R.string.reportWater));
        }
    }

    @Override
    public int getItemCount() {
        // The list is held as passed, so it must be non-null.
        return weights.size();
    }


    private class TrendItemHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView valueView;
        private TextView unitView;
        public TrendItemHolder(View itemView) {
            super(itemView);
            timeView = (TextView)itemView.findViewById(R.id.timeText);
            valueView = (TextView)itemView.findViewById(R.id.valueText);
            unitView = (TextView)itemView.findViewById(R.id.unitText);
        }
    }
}
