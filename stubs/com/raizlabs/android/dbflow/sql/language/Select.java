package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow 4's Select (DBFlow is not served by Maven Central). */
public class Select {
    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table, count);
    }
}
