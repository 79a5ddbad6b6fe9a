package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow 4's SQLOperator (DBFlow is not served by Maven Central): a condition of a WHERE clause. */
public interface SQLOperator {

    /** Appends the condition with ? placeholders and adds their values to args. */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
