package com.ralvolix.sdk.integration.alipaycn;

import java.util.Map;

/**
 * The Alipay app's answer, from the map payV2 returns (keys resultStatus, memo and result). A
 * value that is missing reads as "".
 */
public class CNPayResult {
    /**
     * Start as "", so the getters never return null, even for a null map.
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public CNPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched exactly; any missing key leaves its field "".
        resultStatus = valueOf(rawResult.get("resultStatus"));
        result = valueOf(rawResult.get("result"));
        memo = valueOf(rawResult.get("memo"));
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The result text, JSON for a paid order, e.g. {"alipay_trade_app_pay_response":{...}}.
     */
    public String getResult() {
        return result;
    }
}
