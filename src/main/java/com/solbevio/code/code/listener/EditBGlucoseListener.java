/*
 * Single-method callback that hands one string, named bloodGlucose, to its implementer.
 */
package com.solbevio.code.code.listener;

public interface EditBGlucoseListener {
    void getBGlucose(String bloodGlucose);
}
