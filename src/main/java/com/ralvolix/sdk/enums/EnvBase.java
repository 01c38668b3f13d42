package com.ralvolix.sdk.enums;

/**
 * The values a merchant sets on PayData. Gson writes an enum by its name(); where the gateway
 * reads another form, toString() gives it and the model sends that string instead.
 */
public class EnvBase {

    /**
     * The gateway the payment goes to. PayData maps each one to its master merchant id.
     */
    public enum PayGate {
        PAYDOLLAR,
        PESOPAY,
        SIAMPAY
    }

    /**
     * No toString override, so name() and toString() both give SANDBOX or PRODUCTION.
     */
    public enum EnvType {
        SANDBOX,
        PRODUCTION
    }

    /**
     * DIRECT pays through /tx/direct, WEBVIEW opens the hosted page from /tx/hosted.
     */
    public enum PayChannel {
        DIRECT,
        WEBVIEW
    }

    /**
     * name() is the ISO 4217 letter code and toString() the ISO 4217 numeric code the gateway
     * takes, e.g. HKD gives "344".
     */
    public enum Currency {
        HKD("344"),
        USD("840"),
        SGD("702"),
        CNY("156"),
        JPY("392"),
        TWD("901"),
        /**
         * The codes are strings, so leading zeros stay: AUD sends "036", not 36.
         */
        AUD("036"),
        EUR("978"),
        GBP("826"),
        CAD("124"),
        MOP("446"),
        PHP("608"),
        THB("764"),
        MYR("458"),
        IDR("360"),
        KRW("410"),
        SAR("682"),
        NZD("554"),
        AED("784"),
        BND("096"),
        VND("704"),
        INR("356");

        private final String code;

        Currency(String code) {
            this.code = code;
        }

        /**
         * Only toString is overridden, so name() and valueOf("HKD") still use the letter code
         * while "344" is what gets sent.
         */
        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * toString() is the gateway's one-letter pay type: "N" a normal sale, "H" an authorisation
     * held for a later capture.
     */
    public enum PayType {
        NORMAL_PAYMENT("N"),
        HOLD_PAYMENT("H");

        private final String code;

        PayType(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // PayType.valueOf takes the enum name, e.g. "NORMAL_PAYMENT"; "N" is not accepted.
            return code;
        }
    }

    /**
     * toString() is the gateway's one-letter language code, e.g. ENGLISH gives "E". It is sent as
     * the request's lang and as the hosted page's Accept-Language.
     */
    public enum Language {
        ENGLISH("E"),
        CHINESE_TRADITIONAL("C"),
        CHINESE_SIMPLIFIED("X"),
        JAPANESE("J"),
        KOREAN("K"),
        THAI("T");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // As with the other coded enums, valueOf takes "ENGLISH", not "E".
            return code;
        }
    }

    public enum EWallet {
        SAMSUNG,
        GOOGLE
    }

    /**
     * The digest for the payment secure hash.
     */
    public enum SecureMethod {
        SHA1,
        SHA256
    }

    /**
     * The card brands a Samsung Pay sheet may accept; each maps to the Samsung Pay brand of the
     * same name.
     */
    public enum Brand {
        VISA,
        MASTERCARD,
        AMERICANEXPRESS,
        DISCOVER,
        CHINAUNIONPAY,
        OCTOPUS,
        UNKNOWN_CARD
    }

    /**
     * The card networks named as Google Pay names them.
     */
    public enum GPayBrand {
        VISA,
        MASTERCARD,
        AMEX,
        DISCOVER,
        JCB
    }

    /**
     * The Google Pay authentication methods.
     */
    public enum GooglePayAuth {
        PAN_ONLY,
        CRYPTOGRAM_3DS
    }

    /**
     * toString() is the Samsung Pay partner service type.
     */
    public enum ServiceType {
        INAPP("INAPP_PAYMENT");

        private final String type;

        ServiceType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * NONE leaves the Samsung Pay cryptogram type unset.
     */
    public enum Cryptogram {
        NONE
    }

    /**
     * toString() is the amount format name OrderDetails turns into the sheet's total label.
     */
    public enum AmountFormat {
        TOTAL_PRICE("FORMAT_TOTAL_PRICE_ONLY");

        private final String format;

        AmountFormat(String format) {
            this.format = format;
        }

        @Override
        public String toString() {
            return format;
        }
    }

    /**
     * The query PaySDK.query runs: TX_QUERY a transaction's status, PAY_METHOD the merchant's pay
     * methods.
     */
    public enum Action {
        TX_QUERY,
        PAY_METHOD
    }
}
