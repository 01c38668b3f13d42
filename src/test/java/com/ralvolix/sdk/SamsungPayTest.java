package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.model.PayData;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: Samsung Pay, from the wallet's status through the payment sheet to the pay call.
 */
@RunWith(RobolectricTestRunner.class)
public class SamsungPayTest {

    private final PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
    private final Merchant.Response response = new Merchant.Response();

    @After
    public void cleanUp() {
        paySDK.cleanMemory();
        SamsungPay.testStatus = SpaySdk.SPAY_NOT_SUPPORTED;
        PaymentManager.testCredential = null;
    }

    private PayData process() {
        return process(new ArrayList<>(Arrays.asList(EnvBase.Brand.VISA, EnvBase.Brand.MASTERCARD)));
    }

    private PayData process(ArrayList<EnvBase.Brand> brands) {
        PayData payData = Merchant.order(PaySdkEnum.toEnumString(PaySdkEnum.PayMethodKey.SAMSUNG),
                EnvBase.PayChannel.DIRECT);
        payData.setBrands(brands);
        paySDK.setRequestData(payData);
        paySDK.setSamsungPayAddressInfo("Tai Man", "Chan", "1 Queen's Road", "Flat A", "Hong Kong", "HK",
                "HK", "000000", "85212345678", "chan@example.com");
        paySDK.responseHandler(response);
        paySDK.process();
        return payData;
    }

    @Test
    public void paysWithTheWalletCredential() {
        SamsungPay.testStatus = SpaySdk.SPAY_READY;
        PaymentManager.testCredential = "{\"type\":\"S\",\"data\":\"card-token\"}";

        PayData payData = process();
        // The sheet sends its update to the wallet a second after the card is picked.
        Merchant.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return response.answered();
        });

        assertNull(response.error);
        assertTrue(response.result.isSuccess());
        assertEquals(payData.getOrderRef(), response.result.getRef());
    }

    @Test
    public void reportsAnUnsupportedDevice() {
        process();
        Merchant.await(response::answered);

        assertNull(response.result);
        assertEquals("Samsung Pay is not supported", response.error.getMessage());
    }

    @Test
    public void reportsASheetTheUserCancels() {
        SamsungPay.testStatus = SpaySdk.SPAY_READY;

        process();
        Merchant.await(response::answered);

        assertNull(response.result);
        assertEquals("Spay payment onFailure ERROR_USER_CANCELED", response.error.getMessage());
    }

    @Test
    public void reportsASheetThatCannotBeBuilt() {
        SamsungPay.testStatus = SpaySdk.SPAY_READY;
        PaymentManager.testCredential = "{\"type\":\"S\",\"data\":\"card-token\"}";

        // No brands chosen: the sheet's brand list cannot be made.
        process(null);
        Merchant.await(response::answered);

        assertNull(response.result);
        assertTrue(response.error.getMessage(), response.error.getMessage().startsWith("Spay payment sheet failed"));
    }

    @Test
    public void readsAMalformedGatewayListAsEmpty() throws Exception {
        File pgInfo = new File(Environment.getExternalStorageDirectory(), "PG_Info.json");
        pgInfo.getParentFile().mkdirs();
        Files.writeString(pgInfo.toPath(), "{\"pgList\": [");

        process();
        Merchant.await(response::answered);

        assertEquals("Samsung Pay is not supported", response.error.getMessage());
    }
}
