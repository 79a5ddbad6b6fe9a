package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow 4's SQLite query entry (DBFlow is not served by Maven Central). */
public class SQLite {

    /** SELECT * ... */
    public static Select select() {
        return new Select(false);
    }

    /** SELECT COUNT(*) ... */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
