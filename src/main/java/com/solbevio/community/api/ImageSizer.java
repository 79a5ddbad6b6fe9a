/*
 * Sizes a LinearLayout's params for an image from a "w,h" string. Tall images get a fixed 430dp
 * height and a width scaled by their ratio, with the width floored at 172dp. Wide images take the
 * given width, and their height is limited by a 2.5 ratio. With no string, the image becomes a
 * square of the given width.
 */
package com.solbevio.community.api;

import android.content.res.Resources;
import android.widget.LinearLayout;

/**
 * @Description 图片尺寸辅助类
 */

public class ImageSizer {
    public static LinearLayout.LayoutParams applyImageSize(LinearLayout.LayoutParams layoutParams, int width, String remark_wh) {
        if (remark_wh != null) {
            // Expects at least two comma-separated numbers; fewer parts or non-numeric text makes
            // the parsing below throw.
            String[] wh = remark_wh.split(",");
            float w = Float.parseFloat(wh[0]);
            float h = Float.parseFloat(wh[1]);
            float ratio = w / h;
            if (ratio < 0.4) {
                //过长的图片限制显示的尺寸
                layoutParams.height = (int) (430 * Resources.getSystem().getDisplayMetrics().density);
                // 172 is 430 times 0.4, the cutoff ratio. Example: ratio 0.3 at density 2 gives a
                // height of 860 px and a width of 344 px.
                layoutParams.width = (int) (172.0 * Resources.getSystem().getDisplayMetrics().density);
            } else if (ratio < 1) {
                layoutParams.height = (int) (430 * Resources.getSystem().getDisplayMetrics().density);
                layoutParams.width = (int) (430 * ratio * Resources.getSystem().getDisplayMetrics().density);
            } else if (ratio < 2.5) {
                layoutParams.width = width;
                layoutParams.height = (int) (layoutParams.width / ratio);
            } else {
                layoutParams.width = width;
                // Example: a 1000 px width at ratio 4 is clamped to a height of 400 px instead of
                // 250.
                layoutParams.height = (int) (layoutParams.width / 2.5);
            }
        } else {
            layoutParams.height = width;
            layoutParams.width = width;
        }
        return layoutParams;
    }
}
