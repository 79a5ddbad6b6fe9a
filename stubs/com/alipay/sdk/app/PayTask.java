// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (a billing service: no payment is made here).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Status "9000" means paid; only tests set it, the app always gets "6001" (not paid). */
    static String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers the payment of orderInfo; unless a test changed it, as not paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerStatus);
        result.put("result", "9000".equals(answerStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(answerStatus) ? "paid" : "Alipay payment is not available in this build");
        return result;
    }
}
