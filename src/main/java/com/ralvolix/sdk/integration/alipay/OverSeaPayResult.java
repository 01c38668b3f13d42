package com.ralvolix.sdk.integration.alipay;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The Alipay app's answer, from the map payV2 returns or the string pay returns, which reads
 * "resultStatus={9000};memo={...};result={...}". A value that is missing reads as "". The
 * result part is not kept.
 */
public class OverSeaPayResult {
    /**
     * Splits only before a known key, so braces and ';' inside a value stay in it.
     */
    private static final Pattern PARTS = Pattern.compile(";(?=(resultStatus|memo|result)=\\{)");

    /**
     * Both start as "", so the getters never return null, even for null input.
     */
    private String resultStatus = "";
    private String memo = "";

    public OverSeaPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult.get("resultStatus"));
        memo = valueOf(rawResult.get("memo"));
    }

    public OverSeaPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // For example "resultStatus={9000};memo={a;b};result={}" splits into three parts, and memo
        // reads "a;b".
        for (String part : PARTS.split(rawResult)) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo={")) {
                memo = getValue(part, "memo");
            }
        }
    }

    // "key={value}" gives value; a part without its closing brace keeps the rest of the text.
    private static String getValue(String part, String key) {
        // key.length() + 2 skips "key={"; for resultStatus that is 14 characters. Only called on
        // parts that start with that text, so the index is in range.
        String value = part.substring(key.length() + 2);
        return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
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
}
