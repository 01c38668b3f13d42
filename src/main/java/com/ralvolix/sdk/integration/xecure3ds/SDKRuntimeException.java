/*
 * A checked exception, since it extends Exception rather than RuntimeException.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class SDKRuntimeException extends Exception {
}
