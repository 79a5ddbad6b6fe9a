package com.raizlabs.android.dbflow.config;

/** Stand-in for DBFlow 4's log settings (DBFlow is not served by Maven Central). */
public class FlowLog {
    public enum Level { V, D, I, W, E, WTF }

    private static Level level = Level.E;

    public static void setMinimumLoggingLevel(Level minimumLoggingLevel) {
        level = minimumLoggingLevel;
    }
}
