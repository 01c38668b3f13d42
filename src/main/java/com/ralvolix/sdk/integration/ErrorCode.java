package com.ralvolix.sdk.integration;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.lang.reflect.Field;

/**
 * Names the Samsung Pay error codes after SpaySdk's ERROR_ constants.
 */
public class ErrorCode {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final ErrorCode instance = new ErrorCode();

    private ErrorCode() {
    }

    public static ErrorCode getInstance() {
        return instance;
    }

    /**
     * Returns the name of the first SpaySdk ERROR_ field whose value equals errorCode, or
     * "UNKNOWN_ERROR " plus the code when none matches.
     */
    public String getErrorCodeName(int errorCode) {
        // getFields returns public fields in no set order, so when two ERROR_ constants share a
        // value, either name may be returned.
        for (Field field : SpaySdk.class.getFields()) {
            if (field.getName().startsWith("ERROR_") && field.getType() == int.class) {
                try {
                    if (field.getInt(null) == errorCode) {
                        return field.getName();
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return "UNKNOWN_ERROR " + errorCode;
    }
}
