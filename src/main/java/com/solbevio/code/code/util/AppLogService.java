/*
 * Stores app log entries as semicolon-separated lines in a log file, with one column per name in
 * AppLogMaker.heads. appendAppLogQueue hands each batch to one background thread, so uploads and
 * writes run one at a time in the order they were submitted. Each task first uploads and clears
 * the file when it is due, then appends the new lines.
 */
package com.solbevio.code.code.util;

import android.util.Log;

import com.solbevio.code.code.engine.HttpsEngine;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLogService {
    public static final int MIN_SPACE_TO_WRITE = 10;
    public static final int MIN_SPACE_TO_APPEND = 20;
    public static final long MIN_DELAY_TO_PUSH = 10 * 24 * 60 * 60 * 1000;
    public static final long MAX_ALLOWED_SIZE = 50 * 1024 * 1024;
    public static final long MIN_SIZE_TO_PUSH = 1024 * 1024;
    public static final String headLine;
    static {
        StringBuilder sb = new StringBuilder();
        for (String s : AppLogMaker.heads) {
            sb.append(s).append(";");
        }
        // Joins the heads with ";" and drops the trailing separator, so heads a and b give
        // "a;b\n". This header is written whenever the file is cleared.
        headLine = sb.substring(0, sb.length() - 1) + "\n";
    }

    private static ExecutorService logAdder = Executors.newSingleThreadExecutor();

    private static void appendAppLog(List<Map<String, String>> logs) {
        final int availSpace = CacheUtil.freeSpaceOnSd();
        if (availSpace < MIN_SPACE_TO_WRITE) return;
        // Free space of at least 10 but under 20 resets the file to just its header before
        // appending, so older entries are lost.
        if (availSpace < MIN_SPACE_TO_APPEND) {
            FileUtil.clearAppLogFile(headLine);
        }
        String nextLog = makeLines(logs);
        FileUtil.appendAppLog(nextLog);
    }

    public static void appendAppLogQueue(final Map<String, String>... logs) {
        logAdder.execute(new Runnable() {
            @Override
            public void run() {
                pushLogsIfFull();
                appendAppLog(Arrays.asList(logs));
            }
        });
    }

    private static String makeLine(Map<String, String> log) {
        StringBuilder sb = new StringBuilder();
        for (String s : AppLogMaker.heads) {
            sb.append(normalize(log.get(s))).append(";");
        }
        // Drops the trailing separator after the last column.
        return sb.substring(0, sb.length() - 1);
    }

    private static String makeLines(List<Map<String, String>> logs) {
        StringBuilder all = new StringBuilder();
        for (Map<String, String> map : logs) {
            all.append(makeLine(map)).append("\n");
        }
        return all.toString();
    }

    private static String normalize(String s) {
        // Keeps a value from adding columns or rows, so "a;b\nc" becomes "a.b c".
        return s.replaceAll(";", ".").replaceAll("\n", " ");
    }

    // Upload the log file if it is large enough or long way to push last.
    private static void pushLogsIfFull() {
        File logsFile = FileUtil.getAppLogFile();
        // The upload runs only when the file is over 1 MB or untouched for ten days. A failed
        // upload still clears the file once it exceeds 50 MB.
        if (logsFile.exists() &&
                (logsFile.length() > MIN_SIZE_TO_PUSH ||
                        System.currentTimeMillis() - logsFile.lastModified() > MIN_DELAY_TO_PUSH
                ) &&
                (uploadLog() || logsFile.length() > MAX_ALLOWED_SIZE)
                ) {
            FileUtil.clearAppLogFile(headLine);
        }
    }

    private static boolean uploadLog() {
        try {
            HttpsEngine.getInstance().uploadLog(FileUtil.getAppLogFile());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppLog", "Upload log failed: " + e.getMessage());
            return false;
        }
    }

}
