package com.solbevio.code.code.util;

import android.content.Context;

import com.github.mikephil.charting.data.v;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Turns daily weight records into the points of one trend type: "weight", "fat", "muscle" or
 * "water".
 */
public class WeightTrendTypeUtils {

    /** The record's value for the type: kilograms for weight, percent for the others. */
    private static float getValue(String type, WeightEntity entity) {
        if ("fat".equals(type)) {
            return entity.getAxunge();
        } else if ("muscle".equals(type)) {
            return entity.getMuscle();
        } else if ("water".equals(type)) {
            return entity.getWater();
        }
        return entity.getWeight();
    }

    /** The records that have a value (above 0) for the type, in their order. */
    public static List<WeightEntity> getWeightFormType(String type, List<WeightEntity> weights) {
        List<WeightEntity> list = new ArrayList<>();
        for (WeightEntity entity : weights) {
            if (getValue(type, entity) > 0) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * One point per record, dated by the record's day. Weight is shown in the user's unit, the
     * other types with one decimal.
     */
    public static List<v> getTrendEnityByWeightEntity(Context context, String type, List<WeightEntity> weights) {
        List<v> list = new ArrayList<>();
        for (WeightEntity entity : weights) {
            float value = getValue(type, entity);
            String text = "weight".equals(type)
                    ? StandardUtil.getWeightExchangeValueforVer2(context, value, "", (byte) 1)
                    : DecimalFormatUtils.getOne(value);
            list.add(new v(value, entity.getWeight_time().split(" ")[0], text));
        }
        return list;
    }

    /** The days of the points (midnight), at the same positions. */
    public static ArrayList<Date> getHaveDates(List<v> units) {
        ArrayList<Date> dates = new ArrayList<>();
        for (v unit : units) {
            dates.add(new Date(TimeUtil.parseTimes(unit.e(), TimeUtil.DATE)));
        }
        return dates;
    }
}
