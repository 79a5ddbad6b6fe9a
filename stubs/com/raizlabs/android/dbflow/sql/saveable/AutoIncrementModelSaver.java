package com.raizlabs.android.dbflow.sql.saveable;

/** Stand-in for DBFlow 4's AutoIncrementModelSaver (DBFlow is not served by Maven Central): the saver of tables with an auto-increment key. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
}
