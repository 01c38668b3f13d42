package com.ralvolix.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Reads the device location through the platform LocationManager and hands each fix to the
 * listener. Nothing here throws: a missing permission, a disabled provider or a refused request is
 * reported through Listener.onError instead.
 */
public class LocationAssistant {

    public interface Listener {
        void onNewLocationAvailable(Location location);

        void onError(ErrorType type, String message);
    }

    /**
     * HIGH reads the GPS provider, which needs the fine location permission.
     */
    public enum Accuracy {
        /**
         * The only accuracy, so every request reads the GPS provider.
         */
        HIGH(LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION);

        private final String provider;
        private final String permission;

        Accuracy(String provider, String permission) {
            this.provider = provider;
            this.permission = permission;
        }
    }

    /**
     * PERMISSION: the app lacks the location permission. SETTINGS: no location service, or the
     * provider is turned off. MOCK: a mock fix arrived while mock locations are not allowed.
     */
    public enum ErrorType {
        PERMISSION,
        SETTINGS,
        MOCK
    }

    private final Context context;
    private final Listener listener;
    private final Accuracy accuracy;
    private final long updateInterval;
    private final boolean allowMockLocations;
    private final LocationManager locationManager;

    /**
     * Only fixes are acted on. A provider turned off after start is not reported.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * @param updateInterval     the least time between two updates, in milliseconds
     * @param allowMockLocations false reports a mock fix as a MOCK error instead of delivering it
     */
    public LocationAssistant(Context context, Listener listener, Accuracy accuracy, long updateInterval,
                             boolean allowMockLocations) {
        this.context = context;
        this.listener = listener;
        this.accuracy = accuracy;
        this.updateInterval = updateInterval;
        this.allowMockLocations = allowMockLocations;
        // getSystemService may return null, which isReady and stop check for.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers for updates on the main looper, so it may be called from any thread.
     */
    public void start() {
        // isReady has already reported the reason through onError.
        if (!isReady()) {
            return;
        }
        try {
            // A minimum distance of 0 means each fix after updateInterval is delivered even if the
            // device has not moved.
            locationManager.requestLocationUpdates(accuracy.provider, updateInterval, 0f,
                    locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A permission revoked between the check and this call lands here as SETTINGS, not
            // PERMISSION.
            listener.onError(ErrorType.SETTINGS, "Location updates refused: " + e.getMessage());
        }
    }

    /**
     * Delivers the provider's last known fix at once, when there is one.
     */
    public void requestLocation() {
        if (!isReady()) {
            return;
        }
        try {
            // The last known fix may be old, and null when the provider has none.
            Location location = locationManager.getLastKnownLocation(accuracy.provider);
            if (location != null) {
                deliver(location);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onError(ErrorType.SETTINGS, "Last location refused: " + e.getMessage());
        }
    }

    /**
     * Ends the updates start registered; calling it without start does nothing.
     */
    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private boolean isReady() {
        // Permission is checked first, so it is reported even when the provider is also off.
        if (ContextCompat.checkSelfPermission(context, accuracy.permission)
                != PackageManager.PERMISSION_GRANTED) {
            listener.onError(ErrorType.PERMISSION, "Permission " + accuracy.permission + " not granted");
            return false;
        }
        // A missing location service is reported the same way as a provider that is off.
        if (locationManager == null || !locationManager.isProviderEnabled(accuracy.provider)) {
            listener.onError(ErrorType.SETTINGS, "Location provider " + accuracy.provider + " is off");
            return false;
        }
        return true;
    }

    private void deliver(Location location) {
        // isMock exists from API 31 on, and older devices use isFromMockProvider.
        boolean isMock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? location.isMock() : location.isFromMockProvider();
        // A mock fix is never delivered unless allowMockLocations is true.
        if (isMock && !allowMockLocations) {
            listener.onError(ErrorType.MOCK, "Mock location ignored");
        } else {
            listener.onNewLocationAvailable(location);
        }
    }
}
