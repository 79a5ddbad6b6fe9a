package com.growingio.android.sdk.collection;

import android.app.Application;

/** Stand-in for GrowingIO's analytics service (not served by Maven Central): it sends nothing. */
public class GrowingIO {
    private static GrowingIO instance;
    final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance = new GrowingIO(configuration);
        return instance;
    }
}
