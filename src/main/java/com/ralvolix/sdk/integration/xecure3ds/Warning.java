/*
 * Base warning whose three getters all return null unless a subclass overrides them.
 */
package com.ralvolix.sdk.integration.xecure3ds;

abstract class Warning implements com.ralvolix.sdk.integration.xecure3ds.spec.Warning {
    public String getID() {
        return null;
    }
    public String getMessage() {
        return null;
    }
    public Severity getSeverity() {
        return null;
    }

}
