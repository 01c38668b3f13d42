/*
 * Checks PaySDK's start-up. With the test app's resources, the constructor finds
 * assets/paysdk.properties and reports itself initialised. With a context whose resources have an
 * empty AssetManager, it reports not initialised and keeps an error naming the missing file.
 */
package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the SDK initialises from the merchant app's assets/paysdk.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

    @Test
    public void initialisesWithThePropertiesFile() {
        PaySDK paySDK = new PaySDK(RuntimeEnvironment.getApplication());

        assertTrue(paySDK.isPaySDKInitialized());
        paySDK.cleanMemory();
    }

    @Test
    public void reportsAMissingPropertiesFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Resources appResources = app.getResources();
        // An AssetManager made with no arguments has no asset paths, so paysdk.properties cannot
        // be found, while display metrics and configuration stay the app's own.
        Resources noAssets = new Resources(AssetManager.class.getConstructor().newInstance(),
                appResources.getDisplayMetrics(), appResources.getConfiguration());
        // Only getResources is overridden; every other call goes to the real application.
        Context merchantApp = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return noAssets;
            }
        };

        PaySDK paySDK = new PaySDK(merchantApp);

        assertFalse(paySDK.isPaySDKInitialized());
        assertEquals("Please add paysdk.properties file to assets folder",
                paySDK.getPaySDKInitializationError().getError());
    }
}
