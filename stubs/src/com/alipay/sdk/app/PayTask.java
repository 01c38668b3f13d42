package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry here; there is no Alipay app
 * on this machine). By default the user cancels: resultStatus 6001. A test sets testResultStatus
 * (e.g. "9000") to have the payment answered with that status and a result carrying the order's
 * out_trade_no.
 */
public class PayTask {
    /**
     * The resultStatus to answer with; null (the default) answers 6001, cancelled by the user.
     */
    public static String testResultStatus;

    private static final Pattern OUT_TRADE_NO =
            Pattern.compile("out_trade_no\"?\\s*[=:]\\s*\"?([^\"&,}]*)");

    /**
     * The activity is ignored, and nothing is shown.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Returns "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = payV2(orderInfo, isShowPayLoading);
        String result = "";
        if (testResultStatus != null) {
            result = "out_trade_no=\"" + outTradeNo(orderInfo) + "\"&success=\"true\"";
        }
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + result + "}";
    }

    /**
     * Returns the keys resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = new HashMap<>();
        r.put("memo", "");
        if (testResultStatus == null) {
            r.put("resultStatus", "6001");
            r.put("result", "");
        } else {
            r.put("resultStatus", testResultStatus);
            // Unlike Alipay's answer, this result holds only out_trade_no, with no sign, amount or
            // trade_no.
            r.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\""
                    + outTradeNo(orderInfo) + "\"}}");
        }
        return r;
    }

    // Finds out_trade_no in the order string, in its key=value or JSON (biz_content) form.
    private static String outTradeNo(String orderInfo) {
        String decoded = orderInfo;
        try {
            decoded = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (Exception ignore) {
        }
        Matcher m = OUT_TRADE_NO.matcher(decoded);
        return m.find() ? m.group(1) : "";
    }
}
