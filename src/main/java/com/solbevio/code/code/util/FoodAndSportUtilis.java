package com.solbevio.code.code.util;

import com.solbevio.code.R;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.trend.SportEntityRightXText;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Calorie arithmetic of the food and exercise diary, the units of foods, and the data of the
 * exercise/food trend. Calories are kcal.
 */
public class FoodAndSportUtilis {

    /** Recommended daily intake of an adult with light activity: sex "男" (male) or else female. */
    public static int getRecommendedIntake(String sex) {
        return "男".equals(sex) ? 2250 : 1800;
    }

    /** Calories burnt in minutes of a sport of this MET by a body of weight kg: MET x kg x hours. */
    public static int getKiloByUser(float minutes, float weight, float met) {
        return Math.round(met * weight * minutes / 60);
    }

    /**
     * The units offered for a food: 100 g first, then one of each of its portion units, with
     * their calories.
     */
    public static List<BiteUnit> getUnitEnity(BiteEnty entity) {
        List<BiteUnit> list = new ArrayList<>();
        list.add(new BiteUnit(-1, "g", 100, Math.round(entity.getCalory()), 1));
        for (BiteUnit unit : entity.getUnits()) {
            list.add(new BiteUnit(unit.getUnit_id(), unit.getUnit(), 1,
                    Math.round(entity.getCalory() * unit.getEat_weight() / 100), unit.getEat_weight()));
        }
        return list;
    }

    /** The unit of a diary entry's unit text: "g", "ml" or a portion unit as JSON. */
    public static BiteUnit parseSubUnit(String unit) {
        if (unit.equals("g")) {
            return new BiteUnit(-1, "g", 100, 0, 1);
        } else if (unit.equals("ml")) {
            return new BiteUnit(-2, "ml", 100, 0, 1);
        }
        return JsonMapper.fromJson(unit, BiteUnit.class);
    }

    /** The unit of a diary entry holding the entry's amount and calories (rounded). */
    public static BiteUnit getSubUnit(String unit, float quantity, float calory) {
        BiteUnit parsed = parseSubUnit(unit);
        return new BiteUnit(parsed.getUnit_id(), parsed.getUnit(), Math.round(quantity), Math.round(calory),
                parsed.getEat_weight());
    }

    /**
     * The days ("yyyy-MM-dd" strings) that have records of mtype in the answer of GET /mdata/stats,
     * {mtype: [{date, calory}...]}: the calendar marks them.
     */
    public static List parserDate(String mtype, Object data) {
        Map<String, List<Map<String, Object>>> stats = JsonMapper.fromJson(data,
                new TypeReference<Map<String, List<Map<String, Object>>>>() {
                });
        List<String> dates = new ArrayList<>();
        for (Map<String, Object> day : stats.get(mtype)) {
            dates.add((String) day.get("date"));
        }
        return dates;
    }

    /** One point per day with intake or exercise, placed by its days after startTime. */
    public static List<SportEntityRightXText> getSportRightXText(long startTime, List<ExerciseDietEntity> entities) {
        List<SportEntityRightXText> list = new ArrayList<>();
        for (ExerciseDietEntity entity : entities) {
            if (entity.getTotalIntake() != 0 || entity.getExCalory() != 0) {
                long day = TimeUtil.parseTimes(entity.getMeasure_time(), TimeUtil.DATE);
                list.add(new SportEntityRightXText(TimeUtil.getTwoDay(day, startTime), entity.getTotalIntake(),
                        entity.getExCalory()));
            }
        }
        return list;
    }

    /** The x axis texts ("MM/dd") from startTime: each of 7 days, or every 7th of 28 days. */
    public static List<String> getTrendViewText(boolean isWeek, long startTime) {
        List<String> texts = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int count = isWeek ? 7 : 4;
        for (int i = 0; i < count; i++) {
            texts.add(TimeUtil.parseTimes(calendar.getTimeInMillis(), "MM/dd"));
            calendar.add(Calendar.DATE, isWeek ? 1 : 7);
        }
        return texts;
    }

    /** The top of the y axis: the largest value rounded up to 500s, at least 500. */
    public static int getMaxYTextValue(List<SportEntityRightXText> list) {
        int max = 0;
        for (SportEntityRightXText text : list) {
            max = Math.max(max, Math.max(text.getIntake(), text.getConsume()));
        }
        return Math.max(500, (max + 499) / 500 * 500);
    }

    /** The advice for a day's diet (a string resource id), measured against the sex's recommended intake. */
    public static int getDetalisPrompt(ExerciseDietEntity entity, String sex) {
        int intake = entity.getTotalIntake();
        if (intake == 0 && entity.getExCalory() == 0) {
            return R.string.sport_prompt_no_record;
        } else if (intake > getRecommendedIntake(sex)) {
            return "男".equals(sex) ? R.string.sport_prompt_over_man : R.string.sport_prompt_over_woman;
        } else if (intake > entity.getExCalory() + entity.getMetabolism()) {
            return R.string.sport_prompt_surplus;
        }
        return R.string.sport_prompt_balance;
    }
}
