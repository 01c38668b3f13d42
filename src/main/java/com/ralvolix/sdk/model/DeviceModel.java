package com.ralvolix.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the device fields under the key "device".
 */
public class DeviceModel {
    /**
     * Serializes as {"device": {...}}. A null device is left out.
     */
    @Expose
    @SerializedName("device")
    private Device device;

    public void setDevice(Device device) {
        this.device = device;
    }
}
