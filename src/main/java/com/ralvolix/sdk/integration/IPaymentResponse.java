/*
 * Callback receiving raw response strings, each with an error flag, for query, payment with its
 * channel, and pay-method calls, plus the member-pay token.
 */
package com.ralvolix.sdk.integration;

import com.ralvolix.sdk.enums.EnvBase;

public interface IPaymentResponse {
    void setQueryResp(String payResp, boolean isError);
    void setPaymentResp(String payResp, EnvBase.PayChannel payChannel, boolean isError);
    void setPayMethodResp(String payResp, boolean isError);
    void setMemberPayToken(String memberPaySignData);
}
