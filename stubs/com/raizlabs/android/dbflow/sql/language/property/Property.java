package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** Stand-in for DBFlow 4's Property (DBFlow is not served by Maven Central): a column and its conditions. */
public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    /** column = value */
    public Operator<T> is(T value) {
        return new Operator<>(column, "=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }

    /** column LIKE pattern (% and _ are wildcards) */
    public Operator<T> like(String value) {
        return new Operator<>(column, " LIKE ", value);
    }
}
