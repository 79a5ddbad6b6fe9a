/*
 * Keeps a list of activities that callers register through addActivity, and finishes them all at
 * once or by class. The first addActivity also registers lifecycle callbacks on the Application.
 * Their only effect is to drop each activity from the list when it is destroyed, so the list does
 * not keep dead screens. Activities are tracked only if added explicitly, even though the
 * callbacks see every activity. isAppRunning is separate: it asks ActivityManager whether this
 * package's process is in the foreground.
 */
package com.solbevio.code.code.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of open activities, so a flow (login, adding a record) can close the screens it passed
 * through at once.
 */
public class ActivityUtil {

    private static ActivityUtil instance;

    /**
     * Keeps insertion order, and addActivity refuses duplicates. The list is not synchronized;
     * lifecycle callbacks reach it on the main thread.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Set after the first registration, so the callbacks are registered on the Application only
     * once however many activities are added.
     */
    private boolean lifecycleTracked;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Drops a destroyed activity even if it was never finished through this class.
                    // It does nothing when the activity was never added or was already removed.
                    activities.remove(activity);
                }
            };

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!lifecycleTracked) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleTracked = true;
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Forgets the registered activities without finishing them. */
    public void clear() {
        activities.clear();
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // finish only schedules destruction. onActivityDestroyed runs later, after the clear
            // below, so the list is not changed while this loop iterates it.
            activity.finish();
        }
        activities.clear();
    }

    /** Finishes and forgets every registered activity of the given class. */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removing through the iterator avoids a ConcurrentModificationException from
                // changing the list during the loop.
                iterator.remove();
            }
        }
    }

    /** True while the app's process is in the foreground. */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            // getRunningAppProcesses can return null; that counts as not running.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only the process whose name equals the package name counts; a process with
                // another name is passed over.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
