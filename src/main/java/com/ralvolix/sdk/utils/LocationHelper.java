/*
 * Connects a LocationAssistant to the app's private "prefdata" preferences. The constructor
 * registers this object as the assistant's listener, and startLocation and stopLocation drive the
 * assistant. Each non-null fix it reports is written under one key, replacing the previous value.
 */
package com.ralvolix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * LocationHelper is a utility class for location services.
 */
public class LocationHelper implements LocationAssistant.Listener {
    private final LocationAssistant assistant;
    SharedPreferences.Editor editor;

    public LocationHelper(Context context) {
        assistant = new LocationAssistant(context, this, LocationAssistant.Accuracy.HIGH, 5000L, false);
        editor = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit();
    }

    public void startLocation() {
        if (assistant != null) {
            assistant.start();
            assistant.requestLocation();
        }
    }

    public void stopLocation() {
        if (assistant != null) {
            assistant.stop();
        }
    }

    @Override
    public void onNewLocationAvailable(Location location) {
        if (location != null) {
            // Both coordinates go into one string joined by '+', e.g. 22.3 and 114.1 become
            // "22.3+114.1", stored under the key "latitude"; apply() writes in the background.
            editor.putString("latitude", location.getLatitude() + "+" + location.getLongitude());
            editor.apply();
        }
    }

    @Override
    public void onError(LocationAssistant.ErrorType type, String msg) {
    }
}
