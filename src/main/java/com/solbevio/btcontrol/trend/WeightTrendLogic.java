/*
 * Builds a per-day weight trend for the current account role. getWeightList loads the role's
 * records from WeightDataDB and groups them by the date part of their timestamp. It then passes
 * the groups to averageByDay. That method collapses each day into one WeightEntity holding
 * averaged weight, axunge, muscle and water values, and sorts the result with
 * WeightTrendComparableUtilis.
 */
package com.solbevio.btcontrol.trend;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.WeightTrendComparableUtilis;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeightTrendLogic extends BaseLogic {

    public WeightTrendLogic(Context ctx) {
        super(ctx);
    }

    public List<WeightEntity> getWeightList(Context context) {
        List<WeightEntity> source = null;
        source = WeightDataDB.getInstance(context).findRoleData(Account.getInstance(context).getRoleInfo());

        // 将原始数据进行按日期分割成map
        Map<String, List<WeightEntity>> map = new ArrayMap<String, List<WeightEntity>>();

        for (WeightEntity en : source) {
            // The key is the text before the first space of weight_time, so every record sharing
            // that prefix lands in the same day list.
            String str = en.getWeight_time().split(" ")[0];
            if (map.containsKey(str)) {
                List<WeightEntity> valueList = map.get(str);
                valueList.add(en);
            } else {
                List<WeightEntity> valueList = new ArrayList<WeightEntity>();
                valueList.add(en);
                map.put(str, valueList);
            }
        }

        // ArrayMap does not iterate in date order, which is why averageByDay sorts its output.
        List<WeightEntity> returnData = averageByDay(map);
        return returnData;
    }

    /**
     * 按照天来对数据进行处理，同一天内的数据取平均值，返回list集合
     */
    public List<WeightEntity> averageByDay(Map<String, List<WeightEntity>> content) {
        // Each map entry becomes one record whose weight_time is only the day key.
        List<WeightEntity> records = new ArrayList<WeightEntity>();
        for (Map.Entry<String, List<WeightEntity>> en : content.entrySet()) {
            List<WeightEntity> value = en.getValue();
            float tempW = 0, tempA = 0, tempM = 0, tempWater = 0;
            int countW = 0, countA = 0, countM = 0, countWater = 0;
            for (WeightEntity tempEn : value) {
                // Zero or negative readings are skipped for that metric only, so a missing value
                // does not drag the day's average down. For example, weights 60.0, 0 and 61.0 sum
                // to 121.0 over a count of 2, giving 60.5.
                if (tempEn.getWeight() > 0) {
                    tempW += tempEn.getWeight();
                    countW++;
                }
                if (tempEn.getAxunge() > 0) {
                    tempA += tempEn.getAxunge();
                    countA++;
                }
                if (tempEn.getMuscle() > 0) {
                    tempM += tempEn.getMuscle();
                    countM++;
                }
                if (tempEn.getWater() > 0) {
                    tempWater += tempEn.getWater();
                    countWater++;
                }
            }
            // A metric with no positive readings stays 0, which also avoids dividing by a zero
            // count. Otherwise the average is formatted by DecimalFormatUtils.getOne and parsed
            // back into a float.
            tempW = tempW > 0 ? Float.parseFloat(DecimalFormatUtils.getOne(tempW / countW)) : 0;
            tempA = tempA > 0 ? Float.parseFloat(DecimalFormatUtils.getOne(tempA / countA)) : 0;
            tempM = tempM > 0 ? Float.parseFloat(DecimalFormatUtils.getOne(tempM / countM)) : 0;
            tempWater = tempWater > 0 ? Float.parseFloat(DecimalFormatUtils.getOne(tempWater / countWater)) : 0;
            WeightEntity temp = new WeightEntity();
            temp.setWeight_time(en.getKey());
            temp.setWeight(tempW);
            temp.setAxunge(tempA);
            temp.setMuscle(tempM);
            temp.setWater(tempWater);
            records.add(temp);
        }
        // 排序
        Collections.sort(records, new WeightTrendComparableUtilis());
        return records;
    }
}
