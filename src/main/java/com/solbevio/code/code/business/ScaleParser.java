package com.solbevio.code.code.business;

import android.content.Context;

/** The scale maker's settings that the requests carry: the company id (15, as the account requests send). */
public class ScaleParser {

    private static ScaleParser instance;

    public static synchronized ScaleParser getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleParser();
        }
        return instance;
    }

    public int getCompanyId() {
        return 15;
    }
}
