package com.solbevio.code;

import java.util.HashMap;
import java.util.Map;

/**
 * Screens of the app registered by name, so that modules can open them without depending on the
 * app (CSApplication puts them, the community opens them).
 */
public class WholeClasss {

    private static final Map<String, Class<?>> classes = new HashMap<>();

    public static void put(String name, Class<?> cls) {
        classes.put(name, cls);
    }

    public static Class<?> get(String name) {
        return classes.get(name);
    }
}
