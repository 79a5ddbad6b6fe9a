package com.solbevio.btlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (database writes, downloads) on one shared thread pool.
 */
public class ThreadUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void executeThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
