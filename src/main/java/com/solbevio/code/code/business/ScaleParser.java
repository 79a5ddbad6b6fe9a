package com.solbevio.code.code.business;

import android.content.Context;

/**
 * The scale maker's settings the app's requests name: the company whose articles and accounts
 * the app serves (the company_id of login, sign-up and "/broadcastlist/15").
 */
public class ScaleParser {
    private static final int COMPANY_ID = 15;
    private static ScaleParser instance;

    private ScaleParser() {
    }

    public static synchronized ScaleParser getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleParser();
        }
        return instance;
    }

    public int getCompanyId() {
        return COMPANY_ID;
    }
}
