/*
 * Implements the spec factory interface with this package's concrete classes. Each call to the
 * config, customization, toolbar and error methods builds a new object, so callers never share
 * configuration or customization state between calls.
 */
package com.ralvolix.sdk.integration.xecure3ds;

public class Factory implements com.ralvolix.sdk.integration.xecure3ds.spec.Factory {

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters newChallengeParameters() {
        return null;
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ThreeDS2Service newThreeDS2Service() {
        return null;
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters newConfigParameters() {
        return new ConfigParameters();
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization newUiCustomization() {
        return new UiCustomization();
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.RuntimeErrorEvent newRuntimeErrorEvent(String errorCode, String errorMessage) {
        return new RuntimeErrorEvent(errorCode, errorMessage);
    }

    @Override
    public com.ralvolix.sdk.integration.xecure3ds.spec.ToolbarCustomization newToolbarCustomization() {
        return new ToolbarCustomization();
    }

}
