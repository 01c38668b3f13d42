/*
 * Starts an Alipay payment for the HK channel. It Base64-decodes the order string from the
 * "errMsg" field of a JSON reply and passes the decoded text to PayTask.pay, which returns a
 * single string instead of a map. The trade number is read by scanning the decoded "key=value&..."
 * text for out_trade_no. The SDK string is wrapped in OverSeaPayResult, shared with the alipay
 * package, and its status and memo become a PayResult through preparePayResult from PayTrans.
 */
package com.ralvolix.sdk.integration.alipayhk;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PayTrans;
import com.ralvolix.sdk.integration.alipay.OverSeaPayResult;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import org.json.JSONObject;

public class PayTransAlipayHK extends PayTrans {
    private String order_ref_no = "";
    private String out_trade_no = "";

    public PayTransAlipayHK() {
        super("ALIPAYHKAPP");
    }

    /**
     * Any exception, including bad JSON, a missing errMsg or invalid Base64, gives a 0001 result,
     * and an empty decoded order gives 0003. Unlike the other Alipay classes, out_trade_no is not
     * cleared at the start, so if no part matches it keeps its value from an earlier call on this
     * instance.
     */
    @Override
    public PayResult pay(Activity activity, PayData payData, String jsonStr) {

        try {
            payResult = null;
            JSONObject object = new JSONObject(jsonStr);
            String orderInfo = object.get("errMsg").toString();

            // Base64.decode throws IllegalArgumentException on bad input, which the outer catch
            // turns into 0001.
            byte[] inputBytes = Base64.decode(orderInfo, Base64.DEFAULT);
            orderInfo = new String(inputBytes);

            String[] parts = orderInfo.split("&");

            // Only the first part that starts with "out_trade_no=" is used, and the loop stops
            // there.
            for(int i=0; i < parts.length; i++){
                if(parts[i].startsWith("out_trade_no=")){
                    // The key prefix and all double quotes are stripped, so out_trade_no="A1"
                    // gives A1.
                    out_trade_no = parts[i].replace("out_trade_no=","").replace("\"","");
                    // This is set only when a trade number was found; otherwise it keeps its
                    // earlier value.
                    order_ref_no = payData.getOrderRef();
                    break;
                }
            }

            // The empty check runs on the decoded text, so an empty errMsg decodes to an empty
            // string and takes the 0003 branch.
            if (!orderInfo.equals("")) {
            // The SDK environment is set before each payment, so a switch between sandbox and live
            // takes effect on the next payment.
            if (payData.getEnvType() == EnvBase.EnvType.SANDBOX) {
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            } else {
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
            }
                /*
                 * 完整的符合支付宝参数规范的订单信息
                 */
                // 构造PayTask 对象
                PayTask phoneCashierPay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String rawResult = phoneCashierPay.pay(orderInfo, false);

                OverSeaPayResult overSeaPayResult = new OverSeaPayResult(rawResult);
                // Only "9000" counts as success; every other status takes the failure branch.
                if(overSeaPayResult.getResultStatus().equals("9000"))
                {
                    String err = "Payment Success";
                    String memo = overSeaPayResult.getMemo();
                    if(!memo.equals("")) err = memo;
                    payResult = preparePayResult(true, overSeaPayResult.getResultStatus(), err, out_trade_no, order_ref_no);
                }
                else
                {
                    // The SDK memo takes priority; the fixed messages are used only when it is
                    // empty.
                    String err = overSeaPayResult.getMemo();
                    if(err.equals("")) {
                        // Two steps map the status string to an index and then the index to a
                        // message; for example "4000" gives 1 and then "Payment Failed". An
                        // unlisted status leaves -1, and err stays empty.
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

                    // The raw status string is reported, not the index.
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
}
