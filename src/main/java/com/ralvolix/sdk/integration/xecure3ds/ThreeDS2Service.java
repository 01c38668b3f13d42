/*
 * Entry point object that keeps one initialized state and gates the other operations on it.
 * initialize sets the shared challenge-screen customization, records an app ID through
 * Installation, then builds DeviceDataUtil and hands it the IDs of the current warnings.
 * createTransaction, cleanup and getSDKVersion refuse to work until that has succeeded.
 * getWarnings reports one "not initialized" entry before then, and a list of device checks
 * afterwards. cleanup clears the flag and drops the device data so initialize can run again.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.content.Context;
import android.os.Debug;

import com.ralvolix.sdk.integration.xecure3ds.ui_activity.ChallengeUIActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

class ThreeDS2Service implements com.ralvolix.sdk.integration.xecure3ds.spec.ThreeDS2Service {

    /**
     * Created in prepareDeviceData and set to null by cleanup; getWarnings reads it whenever the
     * initialized flag is set, so it must be assigned before any warnings are gathered.
     */
    private DeviceDataUtil deviceData;
    /**
     * Result of AP.attrVals() taken during initialization; false makes getWarnings add SW02.
     * cleanup does not reset it, so it keeps its last value until the next initialize.
     */
    private boolean sw02Valid = false;
    /**
     * Atomic so that of several concurrent initialize calls only one passes the compareAndSet;
     * createTransaction, cleanup and getSDKVersion throw SDKNotInitializedException while it is
     * false.
     */
    private final AtomicBoolean initiated = new AtomicBoolean(false);
    /**
     * Warning IDs handed to the device data; rebuilt on each initialize and set to null by
     * cleanup.
     */
    private JSONArray arrSW = new JSONArray();

    @Override
    public void initialize(final Context context, final com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters configParameters, final String locale, final com.ralvolix.sdk.integration.xecure3ds.spec.UiCustomization uiCustomization) throws com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException, com.ralvolix.sdk.integration.xecure3ds.spec.SDKAlreadyInitializedException, com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException {

        try {

            // The flag is set before the setup steps below; if any of them throws, the catch
            // clears it so initialize can be retried. Every exception raised in this block,
            // including the already-initialized case, leaves as SDKRuntimeException carrying only
            // the message.
            if (!this.initiated.compareAndSet(false, true)) {
                throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKAlreadyInitializedException(new RuntimeException("SDK already initialized"));
            }

            // Static field, so this customization is shared by all instances and replaced by the
            // latest initialize.
            ChallengeUIActivity.uiCustomization = uiCustomization;
            new Installation().setSDKAppID(context);
            this.prepareDeviceData(context);
        } catch (Exception e) {
            // Only a failure in this call's own setup clears the flag; a rejected repeat call
            // leaves the earlier successful initialization in place.
            if (!(e instanceof com.ralvolix.sdk.integration.xecure3ds.spec.SDKAlreadyInitializedException))
                this.initiated.set(false);
            throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException(new RuntimeException(e.getMessage()));
        }
    }

    private void prepareDeviceData(Context context) {
        // Order matters: the initialized flag is already true here, so getWarnings takes its
        // device-check branch and needs sw02Valid and deviceData set before it is called.
        this.sw02Valid = AP.attrVals();
        this.deviceData = new DeviceDataUtil(context);

        List<com.ralvolix.sdk.integration.xecure3ds.spec.Warning> warningList = this.getWarnings();
        this.arrSW = new JSONArray();
        // Only the IDs go into the array, in the order getWarnings adds them; if just the root and
        // debugger checks fire, the array is ["SW01","SW04"].
        for (int c = 0; c < warningList.size(); c++) {
            this.arrSW.put(warningList.get(c).getID());
        }
        this.deviceData.prepareDeviceData(this.arrSW);
    }

    @Override
    public Transaction createTransaction(String directoryServerID, String messageVersion) throws com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException, com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException, com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException {
        // A null or empty version falls back to 2.2.0; any other value must equal 2.1.0 or 2.2.0
        // exactly, so "2.2" or "2.1.0 " throws InvalidInputException. The directory server ID is
        // passed on without checks.
        if (this.initiated.get()) {
            String[] supportedVersions = {"2.1.0", "2.2.0"};
            if (messageVersion != null && !messageVersion.equals("") && !Arrays.asList(supportedVersions).contains(messageVersion))
                throw new com.ralvolix.sdk.integration.xecure3ds.spec.InvalidInputException(new RuntimeException("Invalid message version."));
            if (messageVersion == null || messageVersion.equals(""))
                messageVersion = "2.2.0";
            return new Transaction(directoryServerID, messageVersion);
        }
        throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException(new RuntimeException("You must call initialize first."));
    }

    @Override
    public void cleanup(final Context context) throws com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException {
        if (!this.initiated.get()) {
            throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException(new RuntimeException("You must call initialize first."));
        } else {
            // With the flag and both references cleared, a later initialize rebuilds the device
            // data and warning IDs from scratch.
            this.initiated.compareAndSet(true, false);
            this.arrSW = null;
            this.deviceData = null;
        }
    }

    @Override
    public String getSDKVersion() throws com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException, com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException {
        if (!this.initiated.get()) {
            throw new com.ralvolix.sdk.integration.xecure3ds.spec.SDKNotInitializedException(new RuntimeException("You must call initialize first."));
        } else {
            // Fixed value, the same as the default message version used by createTransaction.
            return "2.2.0";
        }
    }

    @Override
    public List<com.ralvolix.sdk.integration.xecure3ds.spec.Warning> getWarnings() {
        ArrayList<com.ralvolix.sdk.integration.xecure3ds.spec.Warning> warnings = new ArrayList();
        // Before initialization a single HIGH warning with ID "2" is returned and no device checks
        // run, since deviceData may not exist yet.
        if (!this.initiated.get()) {
            warnings.add(new Warning() {

                @Override
                public String getID() {
                    return "2";

                }

                @Override
                public String getMessage() {
                    return "SDK not initialized!";
                }

                @Override
                public Severity getSeverity() {
                    return Severity.HIGH;
                }

                @Override
                public String toString() {
                    return "You must call initialize first.";
                }
            });
        } else {
            // Checks run in a fixed order, SW01 to SW05, and each adds at most one entry; SW01 to
            // SW03 are HIGH, SW04 and SW05 MEDIUM. An empty list means no check fired.
            if (deviceData.isDeviceRooted()) {
                warnings.add(new Warning() {

                    @Override
                    public String getID() {
                        return "SW01";

                    }

                    @Override
                    public String getMessage() {
                        return "The device is jailbroken.";
                    }

                    @Override
                    public Severity getSeverity() {
                        return Severity.HIGH;
                    }

                    @Override
                    public String toString() {
                        return "The device is jailbroken.";
                    }
                });

            }

            if (!sw02Valid) {
                warnings.add(new Warning() {

                    @Override
                    public String getID() {
                        return "SW02";

                    }

                    @Override
                    public String getMessage() {
                        return "The integrity of the SDK has been tampered.";
                    }

                    @Override
                    public Severity getSeverity() {
                        return Severity.HIGH;
                    }

                    @Override
                    public String toString() {
                        return "The integrity of the SDK has been tampered.";
                    }
                });

            }

            if (deviceData.isRunningInEmulator()) {
                warnings.add(new Warning() {

                    @Override
                    public String getID() {
                        return "SW03";

                    }

                    @Override
                    public String getMessage() {
                        return "An emulator is being used to run the App.";
                    }

                    @Override
                    public Severity getSeverity() {
                        return Severity.HIGH;
                    }

                    @Override
                    public String toString() {
                        return "An emulator is being used to run the App.";
                    }
                });

            }

            // Read live on every call, unlike the SW02 result, which is fixed at initialize time.
            if (Debug.isDebuggerConnected()) {
                warnings.add(new Warning() {

                    @Override
                    public String getID() {
                        return "SW04";

                    }

                    @Override
                    public String getMessage() {
                        return "Running in debugger";
                    }

                    @Override
                    public Severity getSeverity() {
                        return Severity.MEDIUM;
                    }

                    @Override
                    public String toString() {
                        return "Running in debugger";
                    }
                });

            }

            if (!deviceData.isAndroidVersionSupported()) {
                warnings.add(new Warning() {

                    @Override
                    public String getID() {
                        return "SW05";

                    }

                    @Override
                    public String getMessage() {
                        return "The OS or the OS version is not supported.";
                    }

                    @Override
                    public Severity getSeverity() {
                        return Severity.MEDIUM;
                    }

                    @Override
                    public String toString() {
                        return "The OS or the OS version is not supported.";
                    }
                });

            }
        }

        return warnings;
    }
}
