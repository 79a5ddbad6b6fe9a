package com.solbevio.code.code.db;

import android.content.Context;

import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;

/**
 * The data a home data type page shows, read from the local record stores. Type "exercise_food"
 * is the diet of one day: the role's food and exercise entries of that day.
 */
public class DataTypeSetDB {
    private static DataTypeSetDB instance;
    private final Context context;

    private DataTypeSetDB(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataTypeSetDB getInstance(Context context) {
        if (instance == null) {
            instance = new DataTypeSetDB(context);
        }
        return instance;
    }

    /**
     * The account's role's data of the type on the day of time ("yyyy-MM-dd HH:mm:ss"): for
     * "exercise_food" an ExerciseDietEntity; null when the day has no entries or for another type.
     */
    public PutBase findDataByTime(String type, long accountId, long roleId, String time) {
        if (!type.equals("exercise_food")) {
            return null;
        }
        String day = time.substring(0, 10);
        String selection = "account_id=? AND role_id=? AND del=0 AND time LIKE ?";
        ArrayList<SubmitFoodEntity> foods = FoodDB.getInstance(context).query(selection, "time, _id", null,
                accountId, roleId, day + "%");
        ArrayList<SubmitSportEntity> sports = SportDB.getInstance(context).query(selection, "time, _id", null,
                accountId, roleId, day + "%");
        if (foods.isEmpty() && sports.isEmpty()) {
            return null;
        }
        ExerciseDietEntity diet = new ExerciseDietEntity();
        diet.setAccount_id((int) accountId);
        diet.setRole_id((int) roleId);
        diet.setMeasure_time(day);
        diet.setFoods(foods);
        diet.setSports(sports);
        return diet;
    }
}
