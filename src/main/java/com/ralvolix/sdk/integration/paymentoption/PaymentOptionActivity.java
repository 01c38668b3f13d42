package com.ralvolix.sdk.integration.paymentoption;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvolix.sdk.PaySDK;
import com.ralvolix.sdk.R;
import com.ralvolix.sdk.enums.PaySdkEnum;
import com.ralvolix.sdk.enums.PaySdkEnum.PayMethodKey;
import com.ralvolix.sdk.integration.PaymentResponse;
import com.ralvolix.sdk.integration.xecure3ds.CardType;
import com.ralvolix.sdk.model.Card;
import com.ralvolix.sdk.model.CardDetails;
import com.ralvolix.sdk.model.Data;
import com.ralvolix.sdk.model.Other;
import com.ralvolix.sdk.model.PayData;
import com.ralvolix.sdk.model.PayMethodResult;
import com.ralvolix.sdk.model.PayMethods;
import com.google.gson.Gson;

import java.util.List;

/**
 * Shows the pay methods returned by the gateway and pays with the chosen one.
 * <p>
 * A group (card, netbanking, other) is shown only when the reply has entries for it, and a wallet
 * row only when its method is listed under "other". The chosen method is paid through
 * {@link #paySDK}, so the result reaches {@link #paymentResponse}. Leaving with back reports the
 * closing once through {@link PaymentResponse#onError}.
 * </p>
 */
public class PaymentOptionActivity extends Activity {

    /**
     * Both must be set before this activity starts; pay and onBackPressed use them with no null
     * check.
     */
    public static PaymentResponse paymentResponse;
    public static PaySDK paySDK;

    private PayData payData;
    private EditText etCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_option_activity);

        Gson gson = new Gson();
        // Both extras must be present: Gson returns null for a null string, and getMethods would
        // then be called on null.
        payData = gson.fromJson(getIntent().getStringExtra("payData"), PayData.class);
        final PayMethods methods = gson.fromJson(getIntent().getStringExtra("payment_method"),
                PayMethodResult.class).getMethods();

        etCardNumber = findViewById(R.id.et_card_number);

        showGroup(R.id.btn_card_option, methods.getCard()).setOnClickListener(
                v -> findViewById(R.id.ll_carddetails).setVisibility(View.VISIBLE));
        // The card method is picked at submit time, from the number then in the field.
        findViewById(R.id.btnCardSubmit).setOnClickListener(
                v -> payByCard(cardMethod(methods.getCard())));

        // The first bank of the netbanking group is paid with.
        showGroup(R.id.btn_internetbanking, methods.getNetbanking()).setOnClickListener(
                v -> pay(methods.getNetbanking().get(0).getMth(), null));

        showGroup(R.id.btn_wallet_option, methods.getOther()).setOnClickListener(
                v -> findViewById(R.id.ll_walletoptions).setVisibility(View.VISIBLE));

        // walletRows and walletKeys are parallel arrays: index i of one belongs with index i of
        // the other, so add, remove or reorder entries in both together.
        int[] walletRows = {R.id.llAlipayHK, R.id.llAlipayCN, R.id.llAlipayGlobal, R.id.llWechatPay, R.id.llBoCPay};
        PayMethodKey[] walletKeys = {PayMethodKey.ALIPAYHK, PayMethodKey.ALIPAYCN, PayMethodKey.ALIPAY,
                PayMethodKey.WECHAT, PayMethodKey.BOCPAY};
        if (methods.getOther() != null) {
            for (Other other : methods.getOther()) {
                for (int i = 0; i < walletRows.length; i++) {
                    // A wallet listed twice sets its row twice; the second listener replaces the
                    // first and pays the same method.
                    if (PaySdkEnum.toEnumString(walletKeys[i]).equals(other.getMth())) {
                        View row = findViewById(walletRows[i]);
                        row.setVisibility(View.VISIBLE);
                        // other is a fresh variable on each pass, so each row pays the method it
                        // matched.
                        row.setOnClickListener(v -> pay(other.getMth(), null));
                    }
                }
            }
        }
    }

    /**
     * Shows the group's button only when the reply has entries for the group.
     */
    private View showGroup(int buttonId, List<?> entries) {
        View button = findViewById(buttonId);
        button.setVisibility(entries == null || entries.isEmpty() ? View.GONE : View.VISIBLE);
        return button;
    }

    /**
     * The listed card method named after the scheme of the card number, else the first listed one.
     */
    private String cardMethod(List<Card> cards) {
        // The scheme's enum name is compared with each listed mth. For example a number starting
        // with 4 gives "VISA".
        String scheme = CardType.detect(etCardNumber.getText().toString()).name();
        for (Card card : cards) {
            if (scheme.equals(card.getMth())) {
                return scheme;
            }
        }
        // A number whose scheme is not listed pays with the first listed card method.
        return cards.get(0).getMth();
    }

    /**
     * Pays with the card of the form; the expiry date is read as MM/YY. An empty card number is
     * flagged on its field and nothing is sent.
     */
    private void payByCard(String payMethod) {
        if (etCardNumber.getText().toString().isEmpty()) {
            etCardNumber.setError("Please enter the card number");
            return;
        }
        // Text without '/' gives one part, which all goes to the month while the year is left "".
        // For example "12/27" gives month "12" and year "27", and "1227" gives month "1227" and
        // year "".
        String[] expDate = ((EditText) findViewById(R.id.et_card_exp_date)).getText().toString().split("/");

        CardDetails cardDetails = new CardDetails();
        cardDetails.setCardNo(etCardNumber.getText().toString());
        cardDetails.setCardHolder(((EditText) findViewById(R.id.et_card_name)).getText().toString());
        cardDetails.setEpMonth(expDate[0]);
        cardDetails.setEpYear(expDate.length > 1 ? expDate[1] : "");
        cardDetails.setSecurityCode(((EditText) findViewById(R.id.et_card_cvv)).getText().toString());
        pay(payMethod, cardDetails);
    }

    private void pay(String payMethod, CardDetails cardDetails) {
        payData.setPayMethod(payMethod);
        payData.setCardDetails(cardDetails);
        payData.setActivity(this);
        paySDK.setRequestData(payData);
        // process runs before finish, so the activity set on payData is still alive when
        // processing starts.
        paySDK.process();
        finish();
    }

    @Override
    public void onBackPressed() {
        // After pay() the screen is already finishing, so a back press then does not report the
        // closing a second time.
        if (!isFinishing()) {
            Data data = new Data();
            data.setMessage("Payment option screen closed by user");
            paymentResponse.onError(data);
        }
        finish();
    }
}
