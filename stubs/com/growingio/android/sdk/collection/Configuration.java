/*
 * The hosts and the prefix set here are only kept in fields, and nothing in these stubs sends
 * anything to them; the library uploads its events to those hosts.
 */
package com.growingio.android.sdk.collection;

/** Stand-in for GrowingIO's start configuration (not served by Maven Central): keeps the settings. */
public class Configuration {
    String channel, trackerHost, dataHost, gtaHost, hybridPrefix;
    boolean useId, trackAllFragments, testMode, debugMode;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setTrackerHost(String host) {
        trackerHost = host;
        return this;
    }

    public Configuration setDataHost(String host) {
        dataHost = host;
        return this;
    }

    public Configuration setGtaHost(String host) {
        gtaHost = host;
        return this;
    }

    public Configuration setHybridJSSDKUrlPrefix(String prefix) {
        hybridPrefix = prefix;
        return this;
    }
}
