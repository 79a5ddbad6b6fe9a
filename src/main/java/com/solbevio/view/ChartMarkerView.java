/*
 * Marker view that shows the highlighted chart entry as text in the layout's tvContent view and
 * places it centred above the selected point. Candle entries are formatted through the chart
 * library helper. Other entries go through UnitUtil when the item set by setCurItem is 0, 4 or 5,
 * and through a one-decimal pattern otherwise.
 */
package com.solbevio.view;

import android.content.Context;
import android.widget.TextView;

import com.solbevio.code.util.UnitUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Custom implementation of the MarkerView.
 */
public class ChartMarkerView extends MarkerView{

    private TextView contentView;
    private String unit = "";
    private Context context;
    private int curItem;

    public ChartMarkerView(Context context, int layoutResource, String unit) {
        super(context, layoutResource);
        this.unit = unit;
        this.context = context;
        // The layout passed in must contain a TextView with id tvContent, since every later
        // setText call goes through this reference.
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.d.d highlight) {
        DecimalFormatSymbols decimalfmtSymbol = new DecimalFormatSymbols();
        // Forcing '.' keeps the one-decimal output as 12.5 even where the default locale would
        // print 12,5.
        decimalfmtSymbol.setDecimalSeparator('.');

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            contentView.setText("" + com.github.mikephil.charting.g.f.a(ce.a(), 0, true));
        } else {

            // curItem starts at 0, so until setCurItem is called the UnitUtil branch is taken.
            if(curItem == 0 || curItem == 4 || curItem == 5){
                contentView.setText(UnitUtil.getInstance(context).formatValue(e.b(),"",(byte) 1));
            }else{
                DecimalFormat mFormat = new DecimalFormat("##0.0", decimalfmtSymbol);
                contentView.setText(mFormat.format(e.b()));
            }
        }
    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    public void setCurItem(int curItem){
        this.curItem = curItem;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }
}
