/*
 * Service lifecycle: initialize takes a context, configuration, locale and UI customisation. The
 * service then creates transactions for a directory server and message version, and reports
 * warnings and its version. The exception declarations show the call order: initialize may report
 * that the service is already initialized, while the other methods declare
 * SDKNotInitializedException.
 */
package com.ralvolix.sdk.integration.xecure3ds.spec;

import android.content.Context;

import java.util.List;

public interface ThreeDS2Service {
    void initialize(Context context, ConfigParameters configParameters, String locale, UiCustomization uiCustomization) throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException;
    Transaction createTransaction(String directoryServerID, String messageVersion) throws InvalidInputException, SDKNotInitializedException, SDKRuntimeException;
    List<Warning> getWarnings() throws SDKNotInitializedException;
    String getSDKVersion() throws SDKNotInitializedException, SDKRuntimeException;
    void cleanup(Context context) throws SDKNotInitializedException;
}
