package com.raizlabs.android.dbflow.config;


/** Stand-in for DBFlow 4's entry point (DBFlow is not served by Maven Central): holds the app's config. */
public class FlowManager {
    private static FlowConfig config;

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
    }

}
