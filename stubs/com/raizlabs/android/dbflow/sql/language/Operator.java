package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow 4's Operator (DBFlow is not served by Maven Central): column, comparison and value. */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(column).append(operation).append('?');
        args.add(String.valueOf(value));
    }
}
