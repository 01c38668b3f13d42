package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' AdvertisingIdClient (not served by any registry here): there
 * are no Play services on this machine, so no advertising id can be had.
 */
public class AdvertisingIdClient {

    /**
     * Always throws, as on a device without Play services.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // The real client throws GooglePlayServicesNotAvailableException here, not IOException.
        throw new IOException("Google Play services not available");
    }

    /**
     * The advertising id of the device.
     */
    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
