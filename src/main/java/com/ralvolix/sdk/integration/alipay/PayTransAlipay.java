/*
 * Starts an Alipay app payment through the Alipay SDK's PayTask.payV2 and turns the SDK's answer
 * into a PayResult with preparePayResult from PayTrans. The order string comes in the "errMsg"
 * field of a JSON reply. A URL-decoded copy is split by mapsplit only to read out_trade_no from
 * its biz_content JSON, while the SDK gets the string as received. The result status and memo
 * decide success and the message text, and a fixed table supplies the message when the memo is
 * empty.
 */
package com.ralvolix.sdk.integration.alipay;

import android.app.Activity;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PayTrans;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayTransAlipay extends PayTrans {
    private String order_ref_no = "";
    private String out_trade_no = "";

    private HashMap<String, String> map = null;
    private String orderInfo = "";
    public PayTransAlipay() {
        super("ALIPAYAPP");
    }

    /**
     * Every path returns a PayResult. It is 0003 when errMsg is empty and 0001 for any exception,
     * including malformed jsonStr or a missing errMsg key. Otherwise it carries the SDK
     * resultStatus.
     */
    @Override
    public PayResult pay(Activity activity, PayData payData, String jsonStr) {
        try {
            // Cleared first so that a failure before reassignment cannot return the previous
            // call's result or trade number; order_ref_no is not cleared here.
            payResult = null;
            out_trade_no = "";
            JSONObject object = new JSONObject(jsonStr);
            String payInfo = object.get("errMsg").toString();

            if (!payInfo.equals("")) {
                // The SDK environment is set on every call before PayTask is used, so a switch
                // between sandbox and live PayData takes effect on the next payment.
                if (payData.getEnvType() == EnvBase.EnvType.SANDBOX) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                } else {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                }

                // The decoded copy is only used to read biz_content; a malformed %-sequence makes
                // decode throw, which lands in the outer catch.
                orderInfo = URLDecoder.decode(payInfo, "UTF-8");
                // Removing CR and LF keeps line breaks out of the split values, including the
                // biz_content JSON parsed below.
                orderInfo = orderInfo.replace("\r", "").replace("\n","");

                this.map = mapsplit(orderInfo);
                // This is null when the order string has no biz_content pair; the JSONObject
                // constructor then throws and the inner catch leaves out_trade_no empty.
                String biz_content =  this.map.get("biz_content");

                // A separate try means a missing or non-JSON biz_content only loses the trade
                // number, and the payment still runs.
                try
                {
                    JSONObject biz_contentObject = new JSONObject(biz_content);
                    out_trade_no = biz_contentObject.get("out_trade_no").toString();
                    // This is set only after out_trade_no is read, so on a parse failure it keeps
                    // whatever value it had before this call.
                    order_ref_no = payData.getOrderRef();
                }
                catch (Exception ex1)
                {
                    out_trade_no = "";
                }

                /*
                 * 完整的符合支付宝参数规范的订单信息
                 */
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> rawResult = alipay.payV2(payInfo, false);
                OverSeaPayResult overSeaPayResult = new OverSeaPayResult(rawResult);
                // Only "9000" counts as success; every other status, including unlisted ones,
                // takes the failure branch.
                if(overSeaPayResult.getResultStatus().equals("9000"))
                {
                    String err = "Payment Success";
                    String memo = overSeaPayResult.getMemo();
                    if(!memo.equals("")) err = memo;
                    payResult = preparePayResult(true, overSeaPayResult.getResultStatus(), err, out_trade_no, order_ref_no);
                }
                else
                {
                    // The SDK memo takes priority; the fixed messages below are used only when it
                    // is empty.
                    String err = overSeaPayResult.getMemo();
                    if(err.equals("")) {
                        // Two steps map the status string to an index and then the index to a
                        // message; for example "6001" gives 3 and then "User canceled halfway". An
                        // unlisted status leaves -1, no case matches, and err stays empty.
                        int resultStatus = -1;
                        String s = overSeaPayResult.getResultStatus();
                        switch (s) {
                            case "8000":
                                resultStatus = 0;
                                break;
                            case "4000":
                                resultStatus = 1;
                                break;
                            case "5000":
                                resultStatus = 2;
                                break;
                            case "6001":
                                resultStatus = 3;
                                break;
                            case "6002":
                                resultStatus = 4;
                                break;
                            case "6004":
                                resultStatus = 5;
                                break;
                        }

                        switch (resultStatus) {
                            case 0:
                                err = "Processing is in progress, payment result is unknown (it may have been paid successfully), please check the payment status of the order in the merchant order list";
                                break;
                            case 1:
                                err = "Payment Failed";
                                break;
                            case 2:
                                err = "Repeat Request";
                                break;
                            case 3:
                                err = "User canceled halfway";
                                break;
                            case 4:
                                err = "Network connection error";
                                break;
                            case 5:
                                err = "The payment result is unknown (it may have been paid successfully), please check the payment status of the order in the merchant order list";
                                break;
                        }
                    }

                    // The raw status string is reported, not the index from the table above.
                    payResult = preparePayResult(false, overSeaPayResult.getResultStatus(), err, out_trade_no, order_ref_no);
                }
            }
            else
            {
                payResult = preparePayResult(false, "0003", "This merchant is not valid to our system!", out_trade_no, order_ref_no);
            }
        }
        catch (Exception ex) {
            payResult = preparePayResult(false, "0001", "Something went wrong!", out_trade_no, order_ref_no);
        }
        return payResult;
    }

    // Splits "key=value&key=value" into a map; parts without exactly one '=' are skipped.
    private static HashMap<String, String> mapsplit(String str) {
        HashMap<String, String> params = new HashMap<String, String>();
        // For example "a=1&b=x=y&c" gives {a=1}, and a repeated key keeps its last value.
        String [] parts = str.split("&");

        for(int i=0;i<parts.length;i++){
            String [] pair = parts[i].split("=");
            for(int j=0;j<pair.length;j++){
                if(pair.length==2){
                    params.put(pair[0],pair[1]);
                }
            }
        }

        return params;
    }
}
