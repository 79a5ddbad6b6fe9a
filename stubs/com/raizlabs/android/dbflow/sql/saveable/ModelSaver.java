package com.raizlabs.android.dbflow.sql.saveable;

/** Stand-in for DBFlow 4's ModelSaver (DBFlow is not served by Maven Central): the type a generated adapter returns. */
public class ModelSaver<T> {
}
