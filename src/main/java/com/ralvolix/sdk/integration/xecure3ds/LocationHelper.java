/*
 * Tracks the device's latest coordinates by registering itself as the listener of a
 * LocationAssistant and copying each non-null fix into lat and lng. Callers start and stop updates
 * explicitly and may read the getters at any time. Until a fix arrives, both read 0.0.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.content.Context;
import android.location.Location;

import com.ralvolix.sdk.utils.LocationAssistant;

class LocationHelper implements LocationAssistant.Listener {

    private LocationAssistant assistant;
    private double lat = 0.0;
    private double lng = 0.0;

    LocationHelper(Context context) {
        assistant = new LocationAssistant(context,
                this,
                LocationAssistant.Accuracy.HIGH, 5000, false);
    }

    void startLocation() {
        if (assistant != null) {
            assistant.start();
            assistant.requestLocation();
        }
    }

    void stopLocation() {
        if (assistant != null) {
            assistant.stop();
        }
    }

    double getLat() {
        return lat;
    }

    double getLng() {
        return lng;
    }

    @Override
    public void onNewLocationAvailable(Location location) {
        // Null locations are skipped, which leaves the previous coordinates in place.
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
    }

    @Override
    public void onError(LocationAssistant.ErrorType type, String message) {

    }

}
