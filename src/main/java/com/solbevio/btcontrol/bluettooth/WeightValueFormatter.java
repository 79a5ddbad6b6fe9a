/*
 * Formats a weight for display, converting and rounding through StandardUtil except for an exact
 * zero.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Context;

import com.solbevio.code.code.util.StandardUtil;

/**
 * provide format weight value; zero is shown as "0.0"
 */
public class WeightValueFormatter {

	public static String formatWeight(Context context,
			float weight, String unit, byte decimal) {
		if (Float.compare(weight, 0) == 0) {
			return  "0.0";
		}
		return StandardUtil.getWeightExchangeValueforVer2(context,weight, unit, decimal);
	}
}
