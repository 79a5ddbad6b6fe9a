package com.raizlabs.android.dbflow.sql;

/** Stand-in for DBFlow 4's QueryBuilder (DBFlow is not served by Maven Central): quoting of column names. */
public class QueryBuilder {

    /** Wraps a name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
