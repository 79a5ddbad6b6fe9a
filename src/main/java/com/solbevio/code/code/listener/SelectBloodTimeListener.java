/*
 * Callback that reports a time string together with two int values, period and power.
 */
package com.solbevio.code.code.listener;

public interface SelectBloodTimeListener {
    void timeResult(String time, int period, int power);
}
