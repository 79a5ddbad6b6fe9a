package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow 4's OperatorGroup (DBFlow is not served by Maven Central): conditions joined by AND. */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /**
     * This stub only joins conditions with AND, while DBFlow's OperatorGroup also offers or().
     */
    public OperatorGroup and(SQLOperator operator) {
        operators.add(operator);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append('(');
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            operators.get(i).appendConditionToQuery(sql, args);
        }
        sql.append(')');
    }
}
