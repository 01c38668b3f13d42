package com.ralvolix.sdk.integration.xecure3ds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Device rendering options supported by the 3DS SDK.
 */
class DeviceRenderOptions {

    /**
     * Indicates the SDK Interface types that the device supports for displaying specific challenge user interfaces within the SDK.
     */
    @Expose
    @SerializedName("sdkInterface")
    private String sdkInterface;

    /**
     * Indicates UI types that the device supports for displaying specific challenge user interfaces within the SDK.
     */
    @Expose
    @SerializedName("sdkUiType")
    private List<String> sdkUiType = null;

    /**
     * Returns the SDK interface that the device supports for displaying challenge interface.
     *
     * @return SDK interface to use
     */
    public String getInterface() {
        // The JSON keys are fixed by @SerializedName, so renaming the Java fields does not change
        // the wire format.
        return sdkInterface;
    }

    /**
     * Sets the SDK interface that the device supports for displaying challenge interface.
     *
     * @param sdkInterface SDK interface to use
     */
    public void setInterface(String sdkInterface) {
        this.sdkInterface = sdkInterface;
    }

    /**
     * Returns the list of UI types that the device supports for displaying specific challenge user interface within the SDK.
     *
     * @return list of supported UI types
     */
    public List<String> getUi() {
        // Returns the stored list itself, so changes by the caller affect this object. Null by
        // default, and then default Gson leaves the "sdkUiType" key out.
        return sdkUiType;
    }

    /**
     * Sets the list of UI types that the device supports for displaying specific challenge user interface within the SDK.
     *
     * @param ui list of supported UI types to set
     */
    public void setUi(List<String> ui) {
        // The list is kept as passed, not copied.
        this.sdkUiType = ui;
    }

}
