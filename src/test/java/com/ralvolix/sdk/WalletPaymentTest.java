package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.enums.PaySdkEnum.PayMethodKey;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 7: wallet app payments on the direct channel, the pay method chosen by its string code.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PaySDK paySDK = new PaySDK(app);
    private final Merchant.Response response = new Merchant.Response();

    @After
    public void cleanUp() {
        paySDK.cleanMemory();
        PayTask.testResultStatus = null;
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }

    /**
     * Pays the order through process() and returns the result the merchant's handler got.
     */
    private PayResult pay(PayData payData) {
        paySDK.setRequestData(payData);
        paySDK.responseHandler(response);
        paySDK.process();
        Merchant.await(response::answered);
        return response.result;
    }

    private static PayData order(PayMethodKey method) {
        return Merchant.order(PaySdkEnum.toEnumString(method), EnvBase.PayChannel.DIRECT);
    }

    @Test
    public void alipayHkPaidInTheSandbox() {
        PayTask.testResultStatus = "9000";
        PayData payData = order(PayMethodKey.ALIPAYHK);

        PayResult result = pay(payData);

        assertTrue(result.isSuccess());
        assertEquals("9000", result.getResultCode());
        assertEquals(payData.getOrderRef(), result.getOutTradeNo());
        assertEquals(payData.getOrderRef(), result.getOrderRefNo());
        assertTrue(EnvUtils.isSandBox());
    }

    @Test
    public void alipayCnCancelledByTheUser() {
        PayData payData = order(PayMethodKey.ALIPAYCN);

        PayResult result = pay(payData);

        assertFalse(result.isSuccess());
        assertEquals("6001", result.getResultCode());
        assertEquals("User canceled halfway", result.getErrMsg());
        assertEquals(payData.getOrderRef(), result.getOutTradeNo());
        assertEquals(payData.getOrderRef(), result.getOrderRefNo());
    }

    @Test
    public void alipayGlobalPaid() {
        PayTask.testResultStatus = "9000";
        PayData payData = order(PayMethodKey.ALIPAY);

        PayResult result = pay(payData);

        assertTrue(result.isSuccess());
        assertEquals("0", result.getSuccessCode());
        assertEquals(payData.getOrderRef(), result.getOutTradeNo());
        assertEquals(payData.getOrderRef(), result.getOrderRefNo());
    }

    @Test
    public void wechatPayWithoutTheWechatApp() {
        PayResult result = pay(order(PayMethodKey.WECHAT));

        assertFalse(result.isSuccess());
        assertEquals("0002", result.getResultCode());
        assertEquals("Failed to initialize WeChat Pay", result.getErrMsg());
    }

    @Test
    public void bocPayOpensTheAppLink() {
        PackageInfo bocPay = new PackageInfo();
        bocPay.packageName = "com.bochk.bocpay";
        shadowOf(app.getPackageManager()).installPackage(bocPay);
        PayData payData = order(PayMethodKey.BOCPAY);
        payData.getExtraData().put("deeplink", "ewabocpay://merchant/return");

        PayResult result = pay(payData);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("ewabocpay", opened.getData().getScheme());
        assertEquals(payData.getOrderRef(), result.getOrderId());
        assertEquals("2", result.getSuccessCode());
    }

    @Test
    public void payMeOpensTheRedirectLink() {
        PayData payData = order(PayMethodKey.PAYME);

        PayResult result = pay(payData);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("payme", opened.getData().getScheme());
        assertEquals(payData.getOrderRef(), result.getOrderId());
    }

    @Test
    public void octopusDecodesTheMessage() {
        PayData payData = order(PayMethodKey.OCTOPUS);

        PayResult result = pay(payData);

        assertEquals("2", result.getSuccessCode());
        assertTrue(result.getErrMsg(), result.getErrMsg().startsWith("octopus://pay?merchantId="));
    }
}
