package com.solbevio.code.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;

/**
 * Local copy of the nutrient details of the catalogue foods fetched from the server (GET /food),
 * one row per food id, the details kept as JSON.
 */
public class FoodLocalDB extends SQLiteOpenHelper {
    private static final String TABLE = "food";
    private static FoodLocalDB instance;

    private FoodLocalDB(Context context) {
        super(context, "food_local.db", null, 1);
    }

    public static synchronized FoodLocalDB getInstance(Context context) {
        if (instance == null) {
            instance = new FoodLocalDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the details, over the stored ones of the same food. */
    public void create(FoodMicroelementEntity food) {
        ContentValues values = new ContentValues();
        values.put("id", food.getId());
        values.put("json", JsonMapper.toJson(food));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored details of the diary entry's food, or null. */
    public FoodMicroelementEntity findBiteEnty(SubmitFoodEntity entry) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "id=?",
                new String[]{String.valueOf(entry.getFood_id())}, null, null, null);
        FoodMicroelementEntity food = cursor.moveToFirst() ? JsonMapper.fromJson(cursor.getString(0), FoodMicroelementEntity.class) : null;
        cursor.close();
        return food;
    }
}
