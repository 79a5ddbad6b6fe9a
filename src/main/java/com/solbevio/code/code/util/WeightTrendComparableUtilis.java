package com.solbevio.code.code.util;

import com.solbevio.code.model.WeightEntity;

import java.util.Comparator;

/**
 * Orders records by weight_time, oldest first. The times share one pattern ("yyyy-MM-dd" for
 * the daily averages), so their text order is their time order.
 */
public class WeightTrendComparableUtilis implements Comparator<WeightEntity> {

    @Override
    public int compare(WeightEntity o1, WeightEntity o2) {
        return o1.getWeight_time().compareTo(o2.getWeight_time());
    }
}
