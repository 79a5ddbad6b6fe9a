/*
 * Turns a JSON value whose "weight" object maps keys to WeightEntity records into a list, tagging
 * each entity with the role's account id and role id. parseWeight treats keys as yyyyMMdd dates
 * and reformats them to yyyy-MM-dd. parseWeightForSeason treats keys as week numbers and turns
 * each one into a date via TimeUtil.getWeekFirst. In both methods the output order follows HashMap
 * iteration, not date order.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightTrendParser {


    public List<WeightEntity> parseWeight(RoleInfo roleInfo, Object value) {

        Map<String, Object> map0 = JsonMapper.fromJson(value, HashMap.class);
        HashMap<String, WeightEntity> weightMap = (HashMap<String, WeightEntity>) JsonMapper.fromJson(map0.get("weight"), (TypeReference) new TypeReference<HashMap<String, WeightEntity>>() {
        });

        List<WeightEntity> list = new ArrayList<>();
        for (Map.Entry<String, WeightEntity> weightEntity : weightMap.entrySet()) {
            String key = weightEntity.getKey();
            // Looking up by key returns the same entity as the entry value, and that entity is
            // changed in place.
            WeightEntity entity = weightMap.get(key);
            key = TimeUtil.dateFormatChange(key, "yyyyMMdd", "yyyy-MM-dd");
            entity.setMeasure_time(key);
            entity.setWeight_time(key);
            entity.setAccount_id(roleInfo.getAccount_id());
            entity.setRole_id(roleInfo.getId());
            list.add(entity);
        }
        return list;
    }

    public List<WeightEntity> parseWeightForSeason(RoleInfo roleInfo,long currDate, Object value) {



        // The week list for currDate is computed once and used to decide which year each week
        // number belongs to.
        List<Integer> weekIndex = TimeUtil.getWeeks(currDate);//周数
        Map<String, Object> map0 = JsonMapper.fromJson(value, HashMap.class);
        HashMap<String,WeightEntity> weightMap = (HashMap<String, WeightEntity>) JsonMapper.fromJson(map0.get("weight"), (TypeReference) new TypeReference<HashMap<String, WeightEntity>>() {
        });

        List<WeightEntity> list = new ArrayList<>();
        for (Map.Entry<String, WeightEntity> weightEntity : weightMap.entrySet()) {
            String key = weightEntity.getKey();
            WeightEntity entity = weightMap.get(key);

            //根据当前时间获取年份
            int year = Integer.parseInt(TimeUtil.parseTimes(currDate, "yyyy"));
            // Keys must be integer week numbers, and a non-numeric key throws
            // NumberFormatException.
            int weekOfYear = Integer.parseInt(key);



            //周数小于范围内第一周时属于下一年
            if (weekOfYear<weekIndex.get(0)){
                year = year+1;
            }

            LogUtil.e("WeightTrendParser","year = "+year+"week = "+weekOfYear);

            // The date string built from year, week and 7 becomes both the measure and weight
            // time. computeWeightTrendPositionIsSeason later maps it back to a week number for
            // positioning.
            String sundayWeekDate = TimeUtil.getWeekFirst(year,weekOfYear,7);

            LogUtil.e("WeightTrendParser","sundayWeekDate = "+sundayWeekDate);

            entity.setMeasure_time(sundayWeekDate);
            entity.setWeight_time(sundayWeekDate);
            entity.setAccount_id(roleInfo.getAccount_id());
            entity.setRole_id(roleInfo.getId());
            list.add(entity);
        }
        return list;
    }
}
