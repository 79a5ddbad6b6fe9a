package com.raizlabs.android.dbflow.sql.language.property;

/** Stand-in for DBFlow 4's IProperty (DBFlow is not served by Maven Central): a table column. */
public interface IProperty {
}
