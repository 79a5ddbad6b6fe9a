package com.solbevio.code.code.util;

import com.github.mikephil.charting.data.v;

import java.util.Comparator;

/**
 * Orders trend points by value, highest first.
 */
public class TrendUnitComparable implements Comparator<v> {

    @Override
    public int compare(v o1, v o2) {
        return Float.compare(o2.b(), o1.b());
    }
}
