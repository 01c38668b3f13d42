/*
 * Declares the pay method and terms-display enums and turns an enum value into the string the
 * payment API expects. Pay methods whose wire name differs from the constant name are mapped one
 * by one; anything else falls back to a name-based rule.
 */
package com.ralvolix.sdk.enums;

public class PaySdkEnum {

    public enum  PayMethodKey{

        ALIPAY,
        ALIPAYHK,
        ALIPAYCN,
        BOCPAY,
        WECHAT,
        PAYMENT_OPTION,
        PAYME,
        OCTOPUS,
        SAMSUNG,
        VISA,
        ALL,
        CREDIT_CARD,
        FPS,
        UNION_PAY,
        THREE_DS_SDK,
        GOOGLE_PAY,
        THREEDS2,
        EMPTY,
        GCASH
    }

    public enum TncControl {
        SHOW_IN_APP,
        SHOW_ON_BROWSER
    }


    /**
     * Works for any enum, not only PayMethodKey; a null argument fails every == test and then
     * throws NullPointerException at e.name().
     */
    public static String toEnumString(Enum<?> e) {
        if (e == PayMethodKey.ALIPAY) {
            return "ALIPAYAPP";
        }else if (e == PayMethodKey.ALIPAYHK) {
            return "ALIPAYHKAPP";
        }else if (e == PayMethodKey.ALIPAYCN) {
            return "ALIPAYCNAPP";
        }else if (e == PayMethodKey.BOCPAY) {
            return "BoCPayAPP";
        }else if (e == PayMethodKey.WECHAT) {
            return "WECHATAPP";
        }else if (e == PayMethodKey.PAYME) {
            return "PayMe";
        }
        else if (e == PayMethodKey.CREDIT_CARD) {
            return "CC";
        }
        else if (e == PayMethodKey.UNION_PAY) {
            return "UPOP";
        }
        else if (e == PayMethodKey.THREE_DS_SDK) {
            return "3DSSDK";
        }
        else if (e == PayMethodKey.GOOGLE_PAY) {
            return "GOOGLE";
        }
        else if (e == PayMethodKey.SAMSUNG) {
            return "SAMSUNG";
        }
        else if (e == PayMethodKey.GCASH) {
            return "GCASH";
        }
        else {
            // Keeps the first character and upper-cases the rest, so VISA gives "VISA", OCTOPUS
            // gives "OCTOPUS" and TncControl.SHOW_IN_APP gives "SHOW_IN_APP".
            return e.name().charAt(0)
                    +e.name().substring(1).toUpperCase();
        }
    }

}
