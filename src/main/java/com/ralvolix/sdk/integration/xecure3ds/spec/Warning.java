package com.ralvolix.sdk.integration.xecure3ds.spec;

/**
 * A security warning found when the SDK is initialized.
 */
public interface Warning {
    /**
     * Declared from LOW to HIGH, so ordinal and compareTo grow with severity.
     */
    enum Severity {
        LOW, MEDIUM, HIGH
    }
    String getID();
    String getMessage();
    Severity getSeverity();
}
