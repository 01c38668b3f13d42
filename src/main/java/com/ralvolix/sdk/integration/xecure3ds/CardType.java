package com.ralvolix.sdk.integration.xecure3ds;

import java.util.regex.Pattern;

/**
 * Card schemes told apart by the card number's leading digits (BIN). The names are the pay method
 * names the gateway takes.
 */
public enum CardType {
    VISA("4"),
    /**
     * Covers 51 to 55 and the range 2221 to 2720; for example 2720 is MASTER and 2721 is not.
     */
    MASTER("5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720"),
    AMEX("3[47]"),
    JCB("35(2[89]|[3-8]\\d)"),
    DINERS("3(0[0-5]|[689])"),
    DISCOVER("6011|64[4-9]|65"),
    CUP("62"),
    /**
     * UNKNOWN has no pattern, so detect never matches it directly; it is only the fallback.
     */
    UNKNOWN(null);

    private final Pattern prefix;

    CardType(String prefix) {
        // Anchored, with only digits after the prefix, so "4111a" is UNKNOWN. A number that is
        // only the prefix matches too, so "4" is VISA.
        this.prefix = prefix == null ? null : Pattern.compile("^(" + prefix + ")\\d*$");
    }

    /**
     * Spaces and dashes in the card number are ignored; a null or unmatched number gives UNKNOWN.
     */
    public static CardType detect(String cardNo) {
        if (cardNo != null) {
            String digits = cardNo.replaceAll("[\\s-]", "");
            for (CardType type : values()) {
                if (type.prefix != null && type.prefix.matcher(digits).matches()) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
