package com.ralvolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvolix.sdk.config.SdkConstants;
import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PayMethodResponse;
import com.ralvolix.sdk.integration.QueryResponse;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.Detail;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayMethodResult;
import com.ralvolix.sdk.model.TransactionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 4 and 5: the transaction query and the pay-method query.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    private PaySDK paySDK;
    private final Merchant.Response payment = new Merchant.Response();

    @Before
    public void setUp() {
        paySDK = new PaySDK(RuntimeEnvironment.getApplication());
        paySDK.responseHandler(payment);
    }

    @After
    public void tearDown() {
        paySDK.cleanMemory();
    }

    @Test
    public void findsThePaymentMadeFirst() {
        PayData order = Merchant.order("VISA", EnvBase.PayChannel.DIRECT);
        order.setCardDetails(Merchant.card("4111111111111111", "2035"));
        paySDK.setRequestData(order);
        paySDK.process();
        Merchant.await(payment::answered);
        Transactions query = new Transactions();
        order.setPayRef(payment.result.getPayRef());

        paySDK.queryResponseHandler(query);
        paySDK.query(EnvBase.Action.TX_QUERY);
        Merchant.await(() -> query.status != null);

        assertEquals(1, query.status.getDetail().size());
        Detail record = query.status.getDetail().get(0);
        assertEquals(order.getOrderRef(), record.getRef());
        assertEquals("10.00", record.getAmt());
        assertEquals("Accepted", record.getOrderStatus());
        assertEquals("1111", record.getPanLast4());
    }

    @Test
    public void anUnknownOrderGetsTheGatewaysErrorThroughThePaymentHandler() {
        paySDK.setRequestData(Merchant.order("VISA", EnvBase.PayChannel.DIRECT));
        paySDK.queryResponseHandler(new Transactions());

        paySDK.query(EnvBase.Action.TX_QUERY);
        Merchant.await(payment::answered);

        assertEquals(404, payment.error.getStatus());
        assertEquals("No transaction found", payment.error.getMessage());
    }

    @Test
    public void listsTheMerchantsPayMethods() {
        PayMethodResult[] methods = new PayMethodResult[1];
        paySDK.setRequestData(Merchant.order("VISA", EnvBase.PayChannel.DIRECT));
        paySDK.payMethodResponseHandler(new PayMethodResponse() {
            @Override
            public void getResponse(PayMethodResult payMethodResult) {
                methods[0] = payMethodResult;
            }

            @Override
            public void onError(Data data) {
            }
        });

        paySDK.query(EnvBase.Action.PAY_METHOD);
        Merchant.await(() -> methods[0] != null);

        assertEquals("VISA", methods[0].getMethods().getCard().get(0).getMth());
        assertEquals("BOCHK", methods[0].getMethods().getNetbanking().get(1).getBnk());
        assertEquals("ALIPAYHKAPP", methods[0].getMethods().getOther().get(0).getMth());
    }

    @Test
    public void aQueryThatGetsNoAnswerAfterTheLoginIsReportedAsAnError() {
        paySDK.setRequestData(Merchant.order("VISA", EnvBase.PayChannel.DIRECT));
        paySDK.queryResponseHandler(new Transactions());
        String gateway = SdkConstants.BASE_URL;
        for (EnvBase.Action action : EnvBase.Action.values()) {
            payment.error = null;
            paySDK.query(action);
            // The login is on its way; the query after it finds the gateway gone.
            SdkConstants.BASE_URL = "http://127.0.0.1:1/paysdk-api";
            Merchant.await(payment::answered);
            SdkConstants.BASE_URL = gateway;
            assertNotNull(action.toString(), payment.error.getError());
        }
    }

    /**
     * Records the transaction query's answer.
     */
    private static class Transactions extends QueryResponse {
        TransactionStatus status;

        @Override
        public void getResponse(TransactionStatus data) {
            status = data;
        }

        @Override
        public void onError(Data data) {
        }
    }
}
