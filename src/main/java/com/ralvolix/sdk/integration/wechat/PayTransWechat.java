/*
 * Starts a WeChat Pay request from a server JSON reply and returns a PayResult only when something
 * goes wrong. The "errMsg" value carries pipe-separated payment fields, and "successcode" must
 * equal "2" for a request to be built. The first field is the app id, which creates and registers
 * the WeChat API before the request is sent. Any exception, such as a missing JSON key or too few
 * fields, becomes failure code 0001.
 */
package com.ralvolix.sdk.integration.wechat;

import android.app.Activity;

import com.ralvolix.sdk.integration.PayTrans;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class PayTransWechat extends PayTrans {

    // Wechat parameters
    private String order_ref_no = "";
    /**
     * These stay empty, so every failure result below carries empty references.
     */
    private String out_trade_no = "";

    public PayTransWechat() {
        super("WECHATAPP");
    }

    @Override
    public PayResult pay(Activity activity, PayData payData, String jsonStr) {
        PayReq req;
        try {
            // Cleared first so a result left over from an earlier call is never returned; when the
            // request is sent and WeChat is installed, it stays null and pay returns null.
            payResult = null;
            JSONObject jObject = new JSONObject(jsonStr);

            // JSONObject.get throws when the key is absent, which leads to the 0001 result instead
            // of 0003.
            String payInfo = jObject.get("errMsg").toString();
            IWXAPI msgApi = null;
            if (!payInfo.equals("") && "2".equals(jObject.get("successcode").toString())) {

                // The pipe is escaped because split takes a regex. Example:
                // "app|nonce|pkg|partner|prepay|ts|sign" gives seven fields, indices 0 to 6.
                // Trailing empty fields are dropped, so fewer than seven fields throws and yields
                // 0001.
                String[] fields = payInfo.split("\\|");
                req = new PayReq();
                msgApi = WXAPIFactory.createWXAPI(activity, fields[0], false);
                req.appId = fields[0];
                // The app id must be registered with the API before sendReq is called.
                msgApi.registerApp(req.appId);
                req.nonceStr = fields[1];
                req.packageValue = fields[2];
                req.partnerId = fields[3];
                req.prepayId = fields[4];
                req.timeStamp = fields[5];
                req.sign = fields[6];
                if (msgApi.sendReq(req)) {
                    // The installed check runs only after sendReq has reported success.
                    if (!msgApi.isWXAppInstalled()) {
                        payResult = preparePayResult(false, "0004",
                                "Wechat has not been installed on your mobile phone. Please login after installation.",
                                out_trade_no, order_ref_no);
                    }
                } else {
                    payResult = preparePayResult(false, "0002",
                            "Failed to initialize WeChat Pay", out_trade_no, order_ref_no);
                }
            } else {
                payResult = preparePayResult(false, "0003",
                        "This merchant is not valid to our system!", out_trade_no, order_ref_no);
            }
        } catch (Exception e) {
            e.getMessage();
            payResult = preparePayResult(false, "0001", "Something went wrong!",
                    out_trade_no, order_ref_no);
        }
        return payResult;
    }

    private HashMap<String, String> mapsplit(String query) {

        HashMap<String, String> map = new HashMap<String, String>();
        for (String param : query.split("&")) {
            if (param.startsWith("errMsg=")) {
                String[] paramval = new String[2];
                paramval[0] = "errMsg";
                paramval[1] = param.substring("errMsg=".length());
                String name = paramval[0];
                String value = paramval[1];
                map.put(name, value);
            } else {
                String pair[] = param.split("=");
                if (pair.length == 2) {
                    String name = pair[0];
                    String value = pair[1];
                    if (value != null) {
                        map.put(name, value);
                    }
                }

            }
        }
        return map;
    }


}
