/*
 * Opens a SQLite copy of the food catalogue bundled in the app's assets and reads foods from its
 * Foods table. The constructor copies the asset only when no database file exists yet, and keeps
 * one open handle for the object's life. Category and restaurant lists come from distinct column
 * values. Food lists by category or restaurant scale calories to per 100 g and attach the unit
 * choices built by FoodAndSportUtilis.
 */
package com.solbevio.code.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The local food catalogue: the Foods table of the shipped foods.db (kcal per "weight" grams,
 * category in tpe, restaurant in brand), copied to the app's databases folder on first use. Foods
 * found by searching the server are added to it.
 */
public class FoodLocalDataUtils {
    private final SQLiteDatabase db;

    public FoodLocalDataUtils(Context context) {
        File file = context.getDatabasePath("foods.db");
        // Copying only when the file is missing keeps foods added later by insertNewBite. It also
        // means a newer asset is not picked up while the old file exists.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open("foods.db"); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Without the catalogue the object cannot work, so a failed copy ends construction
                // with an unchecked exception.
                throw new IllegalStateException("Cannot copy foods.db", e);
            }
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /** The categories, in catalogue order. */
    public List<String> getTypeName() {
        // GROUP BY gives one row per category. ORDER BY MIN(id) sorts the categories by their
        // first food's id, which gives catalogue order.
        return column("SELECT tpe FROM Foods WHERE tpe IS NOT NULL GROUP BY tpe ORDER BY MIN(id)", null);
    }

    /** The restaurants, in catalogue order. */
    public List getBrandName() {
        return column("SELECT brand FROM Foods WHERE brand IS NOT NULL GROUP BY brand ORDER BY MIN(id)", null);
    }

    public List<BiteEnty> getBiteDataFormType(String type) {
        return foods("tpe=?", type);
    }

    public List<BiteEnty> getBrandBite(String brand) {
        return foods("brand=?", brand);
    }

    /** Adds a food unless the catalogue holds its id already. */
    public void insertNewBite(BiteEnty biteEnty) {
        ContentValues values = new ContentValues();
        values.put("id", biteEnty.getId());
        values.put("name", biteEnty.getName());
        // Calory is stored as text for a weight of 100 with unit "g", the same form that foods
        // reads back through the calory and weight columns.
        values.put("weight", "100");
        values.put("calory", String.valueOf(biteEnty.getCalory()));
        values.put("brand", biteEnty.getBrand());
        values.put("units", "g");
        db.insertWithOnConflict("Foods", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private List<String> column(String sql, String[] args) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    private List<BiteEnty> foods(String where, String arg) {
        List<BiteEnty> list = new ArrayList<>();
        Cursor cursor = db.query("Foods", new String[]{"id", "name", "brand", "calory", "weight"}, where,
                new String[]{arg}, null, null, "id");
        while (cursor.moveToNext()) {
            // Calory is stored per "weight" grams, so scaling by 100/weight gives kcal per 100 g;
            // e.g. 150 kcal for a weight of 50 gives 300. Text that is not a number throws
            // NumberFormatException.
            float calory = Float.parseFloat(cursor.getString(3)) * 100 / Float.parseFloat(cursor.getString(4));
            BiteEnty bite = new BiteEnty(cursor.getLong(0), cursor.getString(1), cursor.getString(2), calory,
                    new ArrayList<BiteUnit>());
            // getUnitEnity needs the finished entity, because it reads the food's per-100 g calory
            // for the 100 g unit and its units for the rest.
            bite.setUnitList(FoodAndSportUtilis.getUnitEnity(bite));
            list.add(bite);
        }
        cursor.close();
        return list;
    }
}
