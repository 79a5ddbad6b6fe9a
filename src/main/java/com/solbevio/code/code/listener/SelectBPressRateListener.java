/*
 * Callback that reports a single int value, named beat, back to its implementer.
 */
package com.solbevio.code.code.listener;

public interface SelectBPressRateListener {
    void bPressResult(int beat);
}
