package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.sport.SubmitFoodEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local store of the food diary entries (mtype "food"), ordered by their date ("yyyy-MM-dd",
 * or the full time for kitchen-scale entries).
 */
public class FoodDB extends RecordDB<SubmitFoodEntity> {
    private static FoodDB instance;

    private FoodDB(Context context) {
        super(context, "food.db", SubmitFoodEntity.class);
    }

    public static synchronized FoodDB getInstance(Context context) {
        if (instance == null) {
            instance = new FoodDB(context);
        }
        return instance;
    }

    @Override
    String timeOf(SubmitFoodEntity record) {
        return record.getDate();
    }

    /** The role's entries of a day ("yyyy-MM-dd") or of one exact date. */
    public ArrayList<SubmitFoodEntity> findByDate(long roleId, String date) {
        return findByTimePrefix(roleId, date);
    }

    /** One entry per date of the role, newest first, holding that date and its total calories. */
    public ArrayList<SubmitFoodEntity> findByDate(long roleId) {
        Map<String, SubmitFoodEntity> days = new LinkedHashMap<>();
        for (SubmitFoodEntity food : query("role_id=? AND del=0", "time DESC, _id DESC", null, roleId)) {
            SubmitFoodEntity day = days.get(food.getDate());
            if (day == null) {
                day = new SubmitFoodEntity();
                day.setRole_id(food.getRole_id());
                day.setDate(food.getDate());
                days.put(food.getDate(), day);
            }
            day.setCalory(day.getCalory() + food.getCalory());
        }
        return new ArrayList<>(days.values());
    }
}
