/*
 * Callbacks for how a flow ends; every outcome except a timeout hands over a PayResult.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import com.ralvolix.sdk.model.PayResult;

public interface ThreeDSStatusReceiver {

    void completed(PayResult responseContent);

    void cancelled(PayResult responseContent);

    void timedout();

    void protocolError(PayResult responseContent);

    void runtimeError(PayResult responseContent);
}
