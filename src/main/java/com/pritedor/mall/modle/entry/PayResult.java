/*
 * Wraps the result map, and a null map leaves both values null.
 */
package com.pritedor.mall.modle.entry;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its result map.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map also gives null, since Map.get returns null for it.
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
