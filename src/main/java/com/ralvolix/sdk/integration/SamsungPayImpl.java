/*
 * Runs an in-app card payment through the Samsung Pay SDK's custom payment sheet. initSamsungPay
 * stores the context and PayData, builds ConfigPg, BillingAddress and OrderDetails, and then asks
 * the SDK for its status. If Samsung Pay is ready, it lazily creates the shared PaymentManager and
 * opens the sheet built by makeTransactionDetailsWithSheet. Sheet callbacks reach handlers through
 * updateControlId; these rewrite the amount box from payData and send the sheet back through
 * updateSheetToSdk. The credential goes to ISamsungResp on success, and error messages wrapped in
 * Data go to PaymentResponse. initSamsungPay must run before processSamsung or any callback,
 * because those read context, payData, configPg and orderDetails.
 */
package com.ralvolix.sdk.integration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.AddressData;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayResult;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AddressControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AmountBoxControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.PlainTextControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetItemType;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetUpdatedListener;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SpinnerControl;

import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public abstract class SamsungPayImpl {
    private static final String TAG = SamsungPayImpl.class.getSimpleName();

    /**
     * Control ids are used to fetch controls back out of the sheet, so each must equal the id the
     * control was created with; AMOUNT_CONTROL_ID is given to the box in makeAmountControl.
     */
    protected static final String AMOUNT_CONTROL_ID = "amountControlId";
    private static final String SHIPPING_METHOD_1 = "shipping_method1";
    protected static final String SHIPPING_ADDRESS_ID = "shippingAddressControlId";
    protected static final String SHIPPINGMETHOD_SPINNER_ID = "shippingmethodSpinnerControlId";
    protected static final String INSTALLMENT_SPINNER_ID = "installmentSpinnerControlId";

    /**
     * Item ids inside the amount box. updateValue on an id assumes that item was added.
     * makeAmountControl adds every id here except PRODUCT_FUEL_ID, which updateAmountControl adds
     * on its first run.
     */
    protected static final String PRODUCT_ITEM_ID = "productItemId";
    protected static final String PRODUCT_TAX_ID = "productTaxId";
    protected static final String PRODUCT_SHIPPING_ID = "productShippingId";
    protected static final String PRODUCT_FUEL_ID = "productFuelId";
    protected static final String PRODUCT_TOTAL_INTEREST_ID = "productTotalInterestId";

    /**
     * Set in makeUpSheet and read by makeShippingAddressControl, so it must be assigned before
     * that control is built; each new sheet replaces it.
     */
    private SheetUpdatedListener mSheetUpdatedListener;

    /**
     * Private, and no code in this class reassigns it, so every sheet built here uses DO_NOT_SHOW.
     */
    private CustomSheetPaymentInfo.AddressInPaymentSheet mAddressRequestType =
            CustomSheetPaymentInfo.AddressInPaymentSheet.DO_NOT_SHOW;

    ISamsungResp iSamsungResp;
    PaymentResponse paymentResponse;
    private OrderDetails orderDetails;
    private ConfigPg configPg;

    private BillingAddress billingAddress;
    String samsungResp;
    protected PayResult payResult = null;
    PayData payData;
    Context context;

    /**
     * Null until processSamsung or the SPAY_READY status branch creates it; both reuse an existing
     * instance. updateSheetToSdk and the billing listener call it without a null check and only
     * catch the NullPointerException.
     */
    private PaymentManager paymentManager;

    SharedPreferences.Editor editor;

    /**
     * Sample implementation of CustomSheetTransactionInfoListener, which mainly handles the result of startInAppPayWithCustomSheet().
     */
    private final PaymentManager.CustomSheetTransactionInfoListener mCustomSheetTransactionInfoListener = new PaymentManager.CustomSheetTransactionInfoListener() {

        // Runs when the user picks a card. It resets the item to the parsed payData amount, sets
        // tax and shipping to zero, and sets fuel to zero with a "Pending" label only if that item
        // exists. The delayed send then runs updateAmountControl, which sets the total again from
        // the payData amount before the SDK sees the sheet.
        @Override
        public void onCardInfoUpdated(CardInfo selectedCardInfo, CustomSheet customSheet) {

            AmountBoxControl amountBoxControl = (AmountBoxControl) customSheet.getSheetControl(AMOUNT_CONTROL_ID);

            amountBoxControl.updateValue(PRODUCT_ITEM_ID, Double.parseDouble(payData.getAmount()));
            amountBoxControl.updateValue(PRODUCT_TAX_ID, 0.0);
            amountBoxControl.updateValue(PRODUCT_SHIPPING_ID, 0.0);

            if (amountBoxControl.existItem(PRODUCT_FUEL_ID)) {
                amountBoxControl.updateValue(PRODUCT_FUEL_ID, 0.0, "Pending");
            }
            amountBoxControl.setAmountTotal(0.10, orderDetails.getAmountFormat());

            customSheet.updateControl(amountBoxControl);

            updateSheetToSdk(customSheet);
        }

        // The credential string is handed to ISamsungResp unchanged; PaymentResponse receives
        // nothing on this path.
        @Override
        public void onSuccess(CustomSheetPaymentInfo customSheetPaymentInfo, String paymentCredential, Bundle extraPaymentData) {
            iSamsungResp.setResp(paymentCredential);
            Bundle cardInfo = customSheetPaymentInfo.getCardInfo().getCardMetaData();
            String last4DPAN = cardInfo.getString("last4Dpan", "Null");
            String last4FPAN = cardInfo.getString("last4Fpan", "Null");
        }

        @Override
        public void onFailure(int errorCode, Bundle errorData) {
            // ErrorCode turns the numeric code into a name for the message; a NullPointerException
            // here, for example from an unset paymentResponse, is only printed.
            try{
                String errorInfo = ErrorCode.getInstance().getErrorCodeName(errorCode);
                Data data = new Data();
                data.setMessage("Spay payment onFailure " + errorInfo);
                paymentResponse.onError(data);
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Only stores the two callbacks; nothing can run until initSamsungPay supplies a context and
     * PayData.
     */
    protected SamsungPayImpl(ISamsungResp iSamsungResp, PaymentResponse paymentResponse){
        this.paymentResponse = paymentResponse;
        this.iSamsungResp = iSamsungResp;
    }

    protected void initSamsungPay(Context context, PayData payData){
        this.context = context;
        this.payData = payData;
        // configPg must exist before updateSamsungPayButton, which reads its partner info for the
        // SDK objects.
        this.configPg = new ConfigPg(context, payData.getServiceId());
        this.billingAddress = new BillingAddress();
        this.orderDetails = new OrderDetails();

        // Calling init therefore starts the status check at once, and it opens the payment sheet
        // if the device reports ready.
        updateSamsungPayButton();
    }

    /**
     * Swaps the pay data without rebuilding configPg; later sheet builds and amount refreshes read
     * the new amount, brands and address.
     */
    protected void setPayData(PayData payData){
        this.payData = payData;
    }

    /**
     * Sends a CustomSheet to Samsung Pay SDK after a short delay, with its amount control refreshed.
     *
     * @param customSheet Instance of CustomSheet class
     */
    protected void updateSheetToSdk(final CustomSheet customSheet) {
        // A no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        // Delay in milliseconds before the sheet is sent back to the SDK.
        int DELAY = 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // The amount box is refreshed when the task runs, not when it was scheduled,
                    // so it reflects payData at send time. IllegalStateException from updateSheet,
                    // or a null paymentManager, is only printed.
                    final CustomSheet updateCs = updateAmountControl(customSheet);
                    paymentManager.updateSheet(updateCs);
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, DELAY);
    }

    /**
     * Opens the sheet directly without the status check that updateSamsungPayButton performs,
     * creating the PaymentManager if none exists yet.
     */
    protected void processSamsung(){
        if (paymentManager == null) {
            paymentManager = new PaymentManager(context, configPg.getPartnerInfo());
        }

        final Runnable runCustomSheetProcess = new Runnable() {
            @Override
            public void run() {
                try {
                    paymentManager.startInAppPayWithCustomSheet(makeTransactionDetailsWithSheet(), mCustomSheetTransactionInfoListener);
                } catch (Exception e) {
                    Data data = new Data();
                    data.setMessage("Spay payment sheet failed " + e.getMessage());
                    paymentResponse.onError(data);
                }
            }
        };

        // The runnable runs at once on the calling thread; it is not posted. Any exception from
        // building or starting the sheet is reported to paymentResponse.
        runCustomSheetProcess.run();
    }


    /**
     * Asks the SDK whether Samsung Pay can be used; only SPAY_READY opens the sheet, and the other
     * handled statuses each report an error message.
     */
    protected void updateSamsungPayButton(){
        SamsungPay samsungPay = new  SamsungPay(context, configPg.getPartnerInfo());
        try {

            samsungPay.getSamsungPayStatus(new StatusListener()
            {
                @Override
                public void onSuccess(int status, Bundle extraErrorReason)
                {
                    Data data;

                    switch(status)
                    {
                        case SpaySdk.SPAY_READY:
                            if (paymentManager == null) {
                                paymentManager = new PaymentManager(context, configPg.getPartnerInfo());
                            }
                            try {
                                paymentManager.startInAppPayWithCustomSheet(makeTransactionDetailsWithSheet(), mCustomSheetTransactionInfoListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                data = new Data();
                                data.setMessage("Spay payment sheet failed " + e.getMessage());
                                paymentResponse.onError(data);
                            }
                            break;

                        case SpaySdk.SPAY_NOT_READY:
                            // Before the error is reported, setup-not-completed sends the user to
                            // activate Samsung Pay and app-needs-update opens the update page;
                            // other reasons only report.
                            int errCode = extraErrorReason.getInt(SpaySdk.EXTRA_ERROR_REASON);
                            if(errCode == SpaySdk.ERROR_SPAY_SETUP_NOT_COMPLETED) {
                                samsungPay.activateSamsungPay();
                            } else if(errCode == SpaySdk.ERROR_SPAY_APP_NEED_TO_UPDATE) {
                                samsungPay.goToUpdatePage();
                            }

                            data = new Data();
                            data.setMessage("Spay not Ready");
                            paymentResponse.onError(data);
                            break;

                        case SpaySdk.SPAY_NOT_ALLOWED_TEMPORALLY:
                            data = new Data();
                            data.setMessage("Spay not allowed temporally");
                            paymentResponse.onError(data);
                            break;

                        case SpaySdk.SPAY_NOT_SUPPORTED:
                            data = new Data();
                            data.setMessage("Samsung Pay is not supported");
                            paymentResponse.onError(data);
                            break;
                    }
                }

                @Override
                public void onFail(int errorCode, Bundle bundle)
                {
                    // Shows the bundle's describeContents value as a toast, then reports the
                    // numeric errorCode to PaymentResponse.
                    Toast.makeText(context, String.valueOf(bundle.describeContents()), Toast.LENGTH_SHORT).show();
                    Data data = new Data();
                    data.setMessage("Spay status onFail "+ errorCode);
                    paymentResponse.onError(data);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a CustomSheetPaymentInfo object for use with PaymentManager.startInAppPayWithCustomSheet().
     *
     * @return CustomSheetPaymentInfo object
     */
    private CustomSheetPaymentInfo makeTransactionDetailsWithSheet() {
        CustomSheetPaymentInfo.Builder builder = new CustomSheetPaymentInfo.Builder();
        Bundle customSheetExtra = new Bundle();
        // cryptogramType is put into the extras only when this enum value's text differs from
        // "NONE".
        String cryptogram = EnvBase.Cryptogram.NONE.toString();
        if (!TextUtils.equals(cryptogram, "NONE")) {
            customSheetExtra.putString("cryptogramType", cryptogram);
        }
        // Each PayData brand is mapped to the matching SDK brand in list order, and duplicates are
        // kept. An empty list gives an empty allowed list, and a null list throws
        // NullPointerException at size().
        ArrayList<SpaySdk.Brand> allowedCardBrands = new ArrayList<>();
        ArrayList<EnvBase.Brand> payBrands = payData.getBrands();
        for (int i = 0; i< payBrands.size(); i++) {
            EnvBase.Brand brand = payBrands.get(i);
            switch (brand) {
                case VISA:
                    allowedCardBrands.add(SpaySdk.Brand.VISA);
                    break;
                case DISCOVER:
                    allowedCardBrands.add(SpaySdk.Brand.DISCOVER);
                    break;
                case MASTERCARD:
                    allowedCardBrands.add(SpaySdk.Brand.MASTERCARD);
                    break;
                case AMERICANEXPRESS:
                    allowedCardBrands.add(SpaySdk.Brand.AMERICANEXPRESS);
                    break;
                case CHINAUNIONPAY:
                    allowedCardBrands.add(SpaySdk.Brand.CHINAUNIONPAY);
                    break;
                case OCTOPUS:
                    allowedCardBrands.add(SpaySdk.Brand.OCTOPUS);
                    break;
                case UNKNOWN_CARD:
                    allowedCardBrands.add(SpaySdk.Brand.UNKNOWN_CARD);
                    break;
            }
        }
        // Card holder name entry is on and recurring payments are off. makeUpSheet builds a fresh
        // sheet and listener on every call.
        builder.setAddressInPaymentSheet(mAddressRequestType)
                .setMerchantId(payData.getMerchantId())
                .setMerchantName(payData.getAppName())
                .setOrderNumber(payData.getOrderRef())
                .setAllowedCardBrands(allowedCardBrands)
                .setCardHolderNameEnabled(true)
                .setRecurringEnabled(false)
                .setCustomSheet(makeUpSheet());
        return  builder.build();
    }

    /**
     * This method maps the controlId of a UI control to the appropriate method designed to handle it.
     *
     * @param controlId id of the control
     * @param customSheet An instance of CustomSheet
     */
    private void updateControlId(String controlId, CustomSheet customSheet) {

        // Unknown ids fall through with no update; a null controlId throws NullPointerException,
        // since a string switch calls hashCode. The billing id is the literal used in
        // makeBillingAddressControl.
        switch (controlId) {
            case INSTALLMENT_SPINNER_ID:
                receivedInstallmentSpinner(controlId, customSheet);
                break;
            case "billingAddressControlId":
                receivedBillingAddress(controlId, customSheet);
                break;
            case SHIPPINGMETHOD_SPINNER_ID:
                receivedShippingMethodSpinner(controlId, customSheet);
                break;
            case SHIPPING_ADDRESS_ID:
                receivedShippingAddress(controlId, customSheet);
                break;
        }
    }

    private void receivedShippingMethodSpinner(String controlId, CustomSheet customSheet) {
        // Returns without touching the sheet if the control is missing or nothing is selected.
        // updateAmountControl runs here and again inside updateSheetToSdk, which does no harm
        // because it writes the same values each time.
        SpinnerControl control = (SpinnerControl) customSheet.getSheetControl(controlId);

        if (control == null)
            return;

        String selectedItemId = control.getSelectedItemId();
        if (selectedItemId == null)
            return;
        // update amount.

        CustomSheet updateCs = updateAmountControl(customSheet);
        updateSheetToSdk(updateCs);
    }

    /**
     * Example code of how to handle user control input of Spinner
     *
     * @param controlId id of the control
     * @param customSheet An instance of CustomSheet
     */
    private void receivedInstallmentSpinner(String controlId, CustomSheet customSheet) {
        // Same flow as the shipping method spinner: a missing control or empty selection means no
        // update, otherwise the amounts are refreshed and the sheet is sent after the delay.
        SpinnerControl control = (SpinnerControl) customSheet.getSheetControl(controlId);

        if (control == null)
            return;

        String selectedItemId = control.getSelectedItemId();
        if (selectedItemId == null)
            return;

        // update amount.
        CustomSheet updateCs = updateAmountControl(customSheet);
        updateSheetToSdk(updateCs);
    }

    /**
     * Example code for handling the update of shipping address
     *
     * @param controlId id of the control
     * @param customSheet An instance of CustomSheet
     */
    protected void receivedShippingAddress(String controlId, CustomSheet customSheet) {
        AddressControl control = (AddressControl) customSheet.getSheetControl(controlId);

        if (control == null)
            return;

        CustomSheetPaymentInfo.Address address = control.getAddress();

        // ERROR_NONE accepts every shipping address, so the sheet never flags one.
        control.setErrorCode(SpaySdk.ERROR_NONE);
        // updateControl stores the changed error code in the sheet before the amount refresh and
        // the delayed send.
        customSheet.updateControl(control);
        CustomSheet updateCs = updateAmountControl(customSheet);

        updateSheetToSdk(updateCs);
    }

    /**
     * Example code for handling the update of billing address.
     *
     * @param controlId id of the control
     * @param customSheet An instance of CustomSheet
     */
    protected void receivedBillingAddress(String controlId, CustomSheet customSheet) {
        AddressControl control = (AddressControl) customSheet.getSheetControl(controlId);

        if (control == null)
            return;

        CustomSheetPaymentInfo.Address address = control.getAddress();

        // BillingAddress decides the result, and its code is set on the control so the sheet shows
        // that outcome for the entered address.
        int errorCode = billingAddress.validateBillingAddress(address);

        control.setErrorCode(errorCode);
        customSheet.updateControl(control);
        CustomSheet updateCs = updateAmountControl(customSheet);

        updateSheetToSdk(updateCs);
    }

    /**
     * Makes a CustomSheet instance with SheetUpdatedListener and adds sample Controls to it.
     */
    private CustomSheet makeUpSheet() {
        // Assigned first because makeShippingAddressControl, called below, reads this field to
        // attach the listener.
        mSheetUpdatedListener = new SheetUpdatedListener() {
            @Override
            public void onResult(String controlId, final CustomSheet customSheet) {
                updateControlId(controlId, customSheet);
            }
        };

        // The sheet holds the shipping address control and then the amount box, in that order.
        CustomSheet customSheet = new CustomSheet();
        customSheet.addControl(makeShippingAddressControl());
        customSheet.addControl(makeAmountControl());

        return customSheet;
    }

    /**
     * Sample implementation of PlainTextControl, which displays sample text.
     *
     * @return PlainTextControl
     */
    private PlainTextControl makePlainTextControl() {
        // Fixed id and fixed text; the control carries no listener, so it never triggers an
        // update.
        final PlainTextControl plainTextControl = new PlainTextControl("ExamplePlainTextControlId");
        plainTextControl.setText("Plain Text [example]", "This is example of PlainTextControl");
        return plainTextControl;
    }

    /**
     * Sample implementation of SpinnerControl for shipping methods.
     *
     * @return SpinnerControl
     */
    private SpinnerControl makeShippingMethodSpinnerControl(SheetUpdatedListener sheetUpdatedListener) {
        // A single item is preselected, so getSelectedItemId returns it from the start and the
        // spinner handler never meets an empty selection.
        SpinnerControl control = new SpinnerControl(SHIPPINGMETHOD_SPINNER_ID, "Shipping Method ", SheetItemType.SHIPPING_METHOD_SPINNER);
        control.addItem(SHIPPING_METHOD_1, "Standard Shipping (Free)");
        control.setSelectedItemId(SHIPPING_METHOD_1);
        control.setSheetUpdatedListener(sheetUpdatedListener);
        return control;
    }

    /**
     * Sample implementation of AddressControl for shipping address.
     *
     * @return AddressControl
     */
    private AddressControl makeShippingAddressControl() {

        AddressControl control = new AddressControl(SHIPPING_ADDRESS_ID, SheetItemType.SHIPPING_ADDRESS);

        // Prefills the address from PayData. The title joins the two lines with a comma, so "12
        // Main St" and "Apt 4" give "12 Main St,Apt 4", and a null line appears as "null". The
        // addressee uses the last name only.
        AddressData addressData = this.payData.getAddressData();
        control.setAddressTitle(addressData.getAddressLine1() + "," + addressData.getAddressLine2());

        CustomSheetPaymentInfo.Address.Builder builder = new CustomSheetPaymentInfo.Address.Builder();
        builder.setAddressee(addressData.getLastname());
        builder.setAddressLine1(addressData.getAddressLine1());
        builder.setAddressLine2(addressData.getAddressLine2());
        builder.setCity(addressData.getCity());
        builder.setState(addressData.getState());
        builder.setCountryCode(addressData.getCountryCode());
        builder.setPostalCode(addressData.getPostalCode());
        builder.setPhoneNumber(addressData.getPhoneNumber());
        builder.setEmail(addressData.getEmail());

        control.setAddress(builder.build());
        control.setSheetUpdatedListener(mSheetUpdatedListener);

        // Setting DisplayOption only affects View of the field in CustomSheet
        // Values are sum of following 1,2,4,8
        // 1 : ADDR1, 2 : ADDR2, 4 : City,State, 8 : Country, 15 : above all, [Default : 15]
        control.setDisplayOption(1|2|4|8);

        return control;
    }

    /**
     * Sample implementation of AddressControl for billing address.
     *
     * @return AddressControl
     */
    private AddressControl makeBillingAddressControl() {
        // Has its own listener instead of going through updateControlId, and it sends the sheet at
        // once rather than after the delay.
        AddressControl control = new AddressControl("billingAddressControlId", SheetItemType.BILLING_ADDRESS);
        control.setAddressTitle("");

        control.setSheetUpdatedListener(new SheetUpdatedListener() {

            @Override
            public void onResult(String controlId, CustomSheet customSheet) {
                AddressControl addressControl = (AddressControl) customSheet.getSheetControl(controlId);

                CustomSheetPaymentInfo.Address address = addressControl.getAddress();

                // ERROR_NONE accepts any billing address here, whereas receivedBillingAddress uses
                // BillingAddress's validation result.
                int errorCode = SpaySdk.ERROR_NONE;

                addressControl.setErrorCode(errorCode);
                customSheet.updateControl(addressControl);

                AmountBoxControl amountBoxControl = (AmountBoxControl) customSheet.getSheetControl(AMOUNT_CONTROL_ID);

                // Writes fixed values: item 9, tax 50, shipping 10 and fuel 0 labelled "Pending",
                // then a total of 1060 formatted as "_price_only_". updateValue on fuel runs
                // without an existItem check.
                amountBoxControl.updateValue(PRODUCT_ITEM_ID, 9.0);
                amountBoxControl.updateValue(PRODUCT_TAX_ID, 50.0);
                amountBoxControl.updateValue(PRODUCT_SHIPPING_ID, 10.0);

                amountBoxControl.updateValue(PRODUCT_FUEL_ID, 0.0, "Pending");

                amountBoxControl.setAmountTotal(1060.0, "_price_only_");
                customSheet.updateControl(amountBoxControl);

                try{
                    // A null paymentManager or an SDK IllegalStateException is printed, and the
                    // sheet update is dropped.
                    paymentManager.updateSheet(customSheet);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
        return control;
    }

    /**
     * Makes a transaction amount data object and return it.
     * @return AmountBoxControl isntance
     */
    private AmountBoxControl makeAmountControl() {
        // Currency comes from PayData. For an amount of "25.50", the item is 25.5, tax, shipping
        // and interest are 0, and the total is 25.5 in OrderDetails' format. A non-numeric amount
        // throws NumberFormatException.
        AmountBoxControl amountBoxControl = new AmountBoxControl(AMOUNT_CONTROL_ID, payData.getCurrCodeName());

        amountBoxControl.addItem(PRODUCT_ITEM_ID, "Item [ex]", Double.parseDouble(payData.getAmount()),"");
        amountBoxControl.addItem(PRODUCT_TAX_ID, "Tax [ex]", 0.0, "");
        amountBoxControl.addItem(PRODUCT_SHIPPING_ID, "Shipping [ex]", 0.0, "");
        amountBoxControl.addItem(PRODUCT_TOTAL_INTEREST_ID, "Interest [ex]", 0, "");
        amountBoxControl.setAmountTotal(Double.parseDouble(payData.getAmount()), orderDetails.getAmountFormat());
        return amountBoxControl;
    }

    /**
     * Returns the sheet unchanged when it has no amount box. The total is set from the payData
     * amount, not summed from the items.
     */
    protected CustomSheet updateAmountControl(CustomSheet customSheet) {
        AmountBoxControl amountBoxControl = (AmountBoxControl) customSheet.getSheetControl(AMOUNT_CONTROL_ID);

        if(amountBoxControl == null)
            return customSheet;

        amountBoxControl.updateValue(PRODUCT_ITEM_ID, Double.parseDouble(payData.getAmount()));
        amountBoxControl.updateValue(PRODUCT_TAX_ID, 0.0);
        amountBoxControl.updateValue(PRODUCT_SHIPPING_ID, 0.0);

        if (! amountBoxControl.existItem(PRODUCT_FUEL_ID)) {
            // The first call inserts the fuel item at position 3; later calls find it through
            // existItem and only update its value, so it is never added twice.
            amountBoxControl.addItem(3, PRODUCT_FUEL_ID, "FUEL [ex]", 0, "Pending");

        } else {
            amountBoxControl.updateValue(PRODUCT_FUEL_ID, 0, "Pending");
        }
        amountBoxControl.setAmountTotal(Double.parseDouble(payData.getAmount()), orderDetails.getAmountFormat());
        customSheet.updateControl(amountBoxControl);

        return customSheet;
    }

    /**
     * Builds an HTTP client whose TLS connections are checked against the platform's trusted certificates.
     * @return the HTTP client
     */
    private OkHttpClient prepareOKHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            // Use the system default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager returned is used. If none exists, IllegalStateException
            // is raised, and that or any other setup failure is rethrown wrapped in
            // RuntimeException.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }

            builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return builder.build();
    }

    /**
     * Process Samsung response. Base64 without line wrapping
     * @param samsungResp samsung response
     * @return processed samsung response
     */
    String processSamsungResp(String samsungResp){

        // UTF-8 bytes are Base64-encoded on one line, so "ab" becomes "YWI=". On any exception,
        // such as a null input, a toast is shown and null is returned.
        String encodedBase64 = null;
        try {
            encodedBase64 = Base64.encodeToString(samsungResp.getBytes("UTF-8"),Base64.NO_WRAP);
        } catch (Exception e){
            Toast.makeText(context, "Exp processing samsung resp "+ e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return encodedBase64;
    }


    /**
     * Prepare PayResult
     */
    protected PayResult preparePayResult(boolean success, String resultCode, String msgForAll){
        // The success flag chooses whether msgForAll becomes the success or the error message; the
        // other stays at PayResult's default. The payResult field is not touched.
        PayResult payResult = new PayResult();
        payResult.setSuccess(success);
        payResult.setResultCode(resultCode);
        if(!success)
            payResult.setErrMsg(msgForAll);
        else
            payResult.setSuccessMsg(msgForAll);
        return payResult;
    }


    void processpayComp(final String samsngResp){

        // The permit-all StrictMode policy applies only to the calling thread, not to the worker
        // thread started below.
        StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Runnable runable = new Runnable() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                            String processedResp = null;
                            try {
                                processedResp = Base64.encodeToString(samsngResp.getBytes("UTF-8"),Base64.NO_WRAP);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });

            }
        };


        Thread mythread = new Thread(runable);
        mythread.start();
    }
}
