package com.raizlabs.android.dbflow.structure.database;

/** Stand-in for DBFlow 4's DatabaseStatement (DBFlow is not served by Maven Central): a compiled statement's bindings. */
public interface DatabaseStatement {
    void bindLong(int index, long value);

    void bindStringOrNull(int index, String value);
}
