/*
 * Checks PaySDK.aesEncryption for FPS. With a freshly generated AES key set in
 * ConfigurationManager, the returned URL is the merchant's fpsqueryurl followed by the Base64 of
 * an AES/CBC/PKCS5 ciphertext of a JSON object holding both references. The test decrypts with the
 * same key and ConfigurationManager's IV to check the contents. The key is a static field read by
 * the SDK, so restoreKey puts the original back after the test.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvolix.sdk.config.ConfigurationManager;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.PayData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: the FPS order URL, encrypted with the merchant's own AES key.
 */
@RunWith(RobolectricTestRunner.class)
public class FpsOrderUrlTest {

    private final String shippedKey = ConfigurationManager.aesKey;

    @After
    public void restoreKey() {
        ConfigurationManager.aesKey = shippedKey;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void encryptsBothReferencesAfterTheMerchantsBaseUrl() throws Exception {
        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        // A random key on each run shows the output depends on whatever key is configured, not on
        // a fixed one.
        ConfigurationManager.aesKey = Base64.getEncoder().encodeToString(key.getEncoded());
        PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());
        PayData payData = Merchant.order("FPS", EnvBase.PayChannel.WEBVIEW);
        payData.getExtraData().put("fpsqueryurl", "https://shop.example/fps?order=");
        paySDK.setRequestData(payData);

        String url = paySDK.aesEncryption(payData.getOrderRef(), "7000001");

        assertTrue(url, url.startsWith("https://shop.example/fps?order="));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key,
                new IvParameterSpec(ConfigurationManager.initialVector.getBytes(StandardCharsets.UTF_8)));
        // Cuts off the prefix, leaving only the Base64 ciphertext.
        byte[] sealed = Base64.getDecoder().decode(url.substring("https://shop.example/fps?order=".length()));
        JSONObject refs = new JSONObject(new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));
        assertEquals(payData.getOrderRef(), refs.getString("merchantReference"));
        // The pay ref "7000001" comes back left-padded with zeros to 12 digits: five zeros, then
        // the seven digits.
        assertEquals("000007000001", refs.getString("payDollarReference"));
        paySDK.cleanMemory();
    }
}
