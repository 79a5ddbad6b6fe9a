package com.solbevio.code.code.util;

/**
 * The columns of the app log: AppLogService writes each entry, a map from these names to values,
 * as one ';'-separated line under a head line of these names.
 */
public class AppLogMaker {
    public static final String[] heads = {"time", "account_id", "event", "detail"};
}
