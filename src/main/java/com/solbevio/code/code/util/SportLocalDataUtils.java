/*
 * Keeps sports in one SQLite table keyed by (id, type), so one sport can sit once in each of
 * several categories. onCreate fills the table from the asset file when the database is first
 * created. The sport lists are all read through sports() in rowid order, so they keep the file's
 * order, with sports added later at the end. insertCommonSport adds a row unless that id and type
 * are already present.
 */
package com.solbevio.code.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.model.sport.SportEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The local sport catalogue (id, name, category, MET), filled from the shipped assets/sports.txt
 * ("id|name|category|met" lines) on first use. The first category holds the user's common sports,
 * to which searched sports are added.
 */
public class SportLocalDataUtils extends SQLiteOpenHelper {
    private final Context context;

    public SportLocalDataUtils(Context context) {
        super(context, "sports.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sport (id INTEGER, name TEXT, type TEXT, met REAL, PRIMARY KEY (id, type))");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("sports.txt"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split("\\|");
                // Lines without exactly four fields are skipped; e.g. "1|a|b|" splits into three
                // fields, because split drops trailing empty strings, and a '|' inside a name
                // gives five.
                if (fields.length == 4) {
                    db.execSQL("INSERT INTO sport VALUES (?, ?, ?, ?)", fields);
                }
            }
        } catch (IOException e) {
            // The exception aborts database creation, so onCreate runs again on the next open.
            throw new IllegalStateException("Cannot read sports.txt", e);
        }
    }

    /**
     * Called only if the version passed to super rises above 1; as it stands, existing rows stay
     * untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> getTypeName() {
        List<String> list = new ArrayList<>();
        // Grouping by type and ordering by each type's first rowid lists the categories in the
        // order they first appear, so the file's first category stays first.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT type FROM sport GROUP BY type ORDER BY MIN(rowid)", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public List<SportEntity> getSportDataFormType(String type) {
        return sports("type=?", new String[]{type});
    }

    /** Each sport once. */
    public List<SportEntity> getAllSport() {
        // Takes each id's first row, so a sport found in several categories comes back once, with
        // the category where it first appeared.
        return sports("rowid IN (SELECT MIN(rowid) FROM sport GROUP BY id)", null);
    }

    public void insertCommonSport(SportEntity sport) {
        ContentValues values = new ContentValues();
        values.put("id", sport.getId());
        values.put("name", sport.getName());
        values.put("type", sport.getType());
        values.put("met", sport.getMet());
        // CONFLICT_IGNORE keeps an existing (id, type) row as it is, so adding a sport already in
        // that category changes nothing, not even its name or MET.
        getWritableDatabase().insertWithOnConflict("sport", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private List<SportEntity> sports(String where, String[] args) {
        List<SportEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("sport", new String[]{"id", "name", "type", "met"}, where, args,
                null, null, "rowid");
        while (cursor.moveToNext()) {
            // Column indexes follow the projection above: 0 id, 1 name, 2 type, 3 met.
            list.add(new SportEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getFloat(3)));
        }
        cursor.close();
        return list;
    }
}
