/*
 * A Throwable subclass, not an Exception, so catch (Exception) blocks miss it.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class SDKAlreadyInitializedException extends Throwable {

    public SDKAlreadyInitializedException(RuntimeException e) {
    }
}
