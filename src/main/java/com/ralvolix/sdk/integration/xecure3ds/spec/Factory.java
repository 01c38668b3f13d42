package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * Creates the SDK's objects, so callers need not know the implementing classes.
 */
public interface Factory {
    ChallengeParameters newChallengeParameters();
    ThreeDS2Service newThreeDS2Service();
    ConfigParameters newConfigParameters();
    UiCustomization newUiCustomization();
    /**
     * The only factory method with arguments; the event holds the code and message as given.
     */
    RuntimeErrorEvent newRuntimeErrorEvent(String errorCode, String errorMessage);
    ToolbarCustomization newToolbarCustomization();
}
