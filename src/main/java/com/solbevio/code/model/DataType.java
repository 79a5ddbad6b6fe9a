package com.solbevio.code.model;

/**
 * The record types of "/mdata"; getType() is the mtype string the server and the local stores use.
 */
public enum DataType {
    WEIGHT("weight"),
    FOOD("food"),
    EXERCISE("exercise"),
    BP("bp"),
    BSL("bsl");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
