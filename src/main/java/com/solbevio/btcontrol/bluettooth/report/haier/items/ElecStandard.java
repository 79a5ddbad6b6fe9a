/*
 * Holds one measured value with a level and turns them into display resources and text: level 0, 1
 * and 2 select the low, normal and high icon and label resources, and any other level yields -1.
 */
package com.solbevio.btcontrol.bluettooth.report.haier.items;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.StandardUtil;

public class ElecStandard {


    /**
     * 当前值
     */
    private float value;

    /**
     * 评测
     */
    private int level;
    private boolean oneDecimal;

    public int getIconRes() {
        return level == 0 ? R.mipmap.elec_standard_low : level == 1 ? R.mipmap.elec_standard_normal : level == 2 ? R
                .mipmap.elec_standard_high : -1;
    }


    /**
     * With oneDecimal set, the value goes through DecimalFormatUtils.getOne; otherwise it is
     * passed with the context to StandardUtil.getWeightExchangeValueforVer2 with an empty suffix
     * and byte 1.
     */
    public String formatValue(Context context) {
        if (oneDecimal)
            return DecimalFormatUtils.getOne(value);
        return StandardUtil.getWeightExchangeValueforVer2(context, value, "", (byte) 1);
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOneDecimal(boolean oneDecimal) {
        this.oneDecimal = oneDecimal;
    }

    public int getLabelRes() {
        return level == 0 ? R.string.elec_standard_low : level == 1 ? R.string.elec_standard_normal : level == 2 ? R
                .string.elec_standard_high : -1;
    }
}
