/*
 * Stand-in on this host for Alipay's PayTask (a billing service that is not here). It pays
 * nothing: every payV2 answers as Alipay does when the user leaves the payment, resultStatus
 * "6001" (user cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
