/*
 * Implements the spec's protocol error event, with both accessors returning null.
 */
package com.ralvolix.sdk.integration.xecure3ds;

class ProtocolErrorEvent implements com.ralvolix.sdk.integration.xecure3ds.spec.ProtocolErrorEvent {
   @Override
   public ErrorMessage getErrorMessage() {
      return null;
   }

   @Override
   public String getSDKTransactionID() {
      return null;
   }
}
