package com.solbevio.code.util;

import android.content.Context;

import com.solbevio.mode.ScaleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The older version's store of the user's scale in use and of the products the server described,
 * by product id (as a String). Kept in memory for the app's run.
 */
public class UserManager {
    private static UserManager instance;
    private final ScaleInfo currentScale = new ScaleInfo();
    private final Map<String, Object> productMap = new HashMap<>();

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public ScaleInfo getCurrentScale() {
        return currentScale;
    }

    public Map<String, Object> getProductMap() {
        return productMap;
    }
}
