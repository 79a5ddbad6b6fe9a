/*
 * Callback that reports a pair of int values, max and min, back to its implementer.
 */
package com.solbevio.code.code.listener;

public interface SelectBPressListener {
    void bPressResult(int max, int min);
}
