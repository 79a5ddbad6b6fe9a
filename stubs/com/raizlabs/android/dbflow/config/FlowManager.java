package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for DBFlow 4's entry point (DBFlow is not served by Maven Central): holds the app's config. */
public class FlowManager {
    private static FlowConfig config;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
        database = new DatabaseDefinition(flowConfig.context);
    }

    /** The generated adapter of a model: the class named like the model plus "_Table". */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<?> adapter = adapters.get(table);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<?>) Class.forName(table.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No generated adapter for " + table, e);
            }
            adapters.put(table, adapter);
        }
        return (ModelAdapter<T>) adapter;
    }

    public static DatabaseWrapper getWritableDatabase() {
        return database.getWritableDatabase();
    }
}
