package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for DBFlow 4's From/Where (DBFlow is not served by Maven Central): a query on one
 * model's table, its conditions joined by AND and their values passed as arguments.
 */
public class Where<T> {
    private final Class<T> table;
    private final boolean count;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private int limit = -1;

    Where(Class<T> table, boolean count) {
        this.table = table;
        this.count = count;
    }

    /**
     * Repeated where calls only add more conditions, all joined by AND; DBFlow's Where also has
     * and() and or() builders, which this stub lacks.
     */
    public Where<T> where(SQLOperator... operators) {
        conditions.addAll(Arrays.asList(operators));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    /** The matching rows, each loaded by the table's generated adapter. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = FlowCursor.from(query(FlowManager.getWritableDatabase()));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** For selectCountOf: whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(count ? "SELECT COUNT(*) FROM " : "SELECT * FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        // A negative limit means no LIMIT clause; DBFlow writes the limit into the SQL text, while
        // this stub binds it as a ? argument.
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit));
        }
        return wrapper.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
