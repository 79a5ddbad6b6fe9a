/*
 * Each notify method wraps a fixed action string in an Intent and sends it through
 * LocalBroadcastManager, so only receivers registered with it inside this app get it; HomeFragment
 * reloads its page on ACTION_ROLE_CHANGED and ACTION_WEIGHTS_SYNC.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Opens the home and tells it, by local broadcasts, what changed elsewhere.
 */
public class HomeLauncher {

    /** Brings the home to the front, closing what was opened above it, or starts it. */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NewMainActivity.class);
        // With both flags a running home gets onNewIntent instead of a new instance, and
        // NewMainActivity then checks its home tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void sendAction(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }

    /**
     * Same result as sendAction with the same string.
     */
    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }

    public static void sendBroadcast(Context context, Intent intent) {
        // The broadcast never leaves the app, so other apps neither send nor receive these
        // actions.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyRolesChanged(Context context) {
        sendAction(context, "ACTION_ROLE_CHANGED");
    }

    public static void notifyWeightChanged(Context context) {
        sendAction(context, "ACTION_WEIGHTS_SYNC");
    }

    public static void notifySportChanged(Context context) {
        sendAction(context, "ACTION_EXERCISES_SYNC");
    }

    public static void notifyFoodChanged(Context context) {
        sendAction(context, "ACTION_FOODS_SYNC");
    }
}
