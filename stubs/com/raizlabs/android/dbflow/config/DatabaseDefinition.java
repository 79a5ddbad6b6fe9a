package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for DBFlow 4's DatabaseDefinition (DBFlow is not served by Maven Central) and for the
 * definition its processor generates for the app's one database, foods.db. Like DBFlow with a
 * prepackaged database, the first open copies assets/foods.db to the app's databases folder.
 */
public class DatabaseDefinition {
    private static final String NAME = "foods.db";
    private final Context context;
    private DatabaseWrapper database;

    DatabaseDefinition(Context context) {
        this.context = context;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            File file = context.getDatabasePath(NAME);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(NAME); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw new IllegalStateException("Cannot copy the prepackaged " + NAME, e);
                }
            }
            database = new DatabaseWrapper(SQLiteDatabase.openOrCreateDatabase(file, null));
        }
        return database;
    }
}
