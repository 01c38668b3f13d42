/*
 * Computes the payment secure hash: six fields are joined with "|" in a fixed order, digested with
 * the algorithm named by the caller and written out as lowercase hex.
 */
package com.ralvolix.sdk.integration;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenerateHash {
    protected String generatePaymentSecureHash(String merchantId, String merchantReference, String paymentAmount, String currencyCode,
                                            String serviceId, String secureHashSecret, String secureHashAlgorithm) throws Exception {
        StringBuilder hashData = new StringBuilder();
        // The field order is part of the hash, e.g. merchantId 1, reference R1, amount 10.00,
        // currency 344, service S, secret K gives "1|R1|10.00|344|S|K"; null fields become the
        // text "null".
        hashData.append(merchantId).append("|").append(merchantReference).append("|");
        hashData.append(paymentAmount).append("|").append(currencyCode).append("|");
        hashData.append(serviceId).append("|").append(secureHashSecret);

        try {
            return hexDigest(hashData.toString(), secureHashAlgorithm);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // An unknown algorithm name such as a misspelled "SHA-256" surfaces here as a generic
            // Exception wrapping NoSuchAlgorithmException.
            throw new Exception(e);
        } finally {
            // Wipes the builder holding the joined text, secret included, whether hashing
            // succeeded or failed.
            hashData.delete(0, hashData.length());
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first, so the output is twice the
     * digest length, e.g. 64 characters for a 32-byte digest.
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The mask drops the sign bits from widening, so byte 0xA3 (-93) gives high nibble 10,
            // written as 'a', then low nibble 3, giving "a3".
            int halfByte = (b >>> 4) & 0x0F;
            int twoHalves = 0;
            // Runs exactly twice per byte: once for the high nibble, then again after halfByte is
            // set to the low nibble.
            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    buf.append((char) ('0' + halfByte));
                } else {
                    buf.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = b & 0x0F;
            } while (twoHalves++ < 1);
        }
        return buf.toString();
    }

    private String hexDigest(String data, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        messageDigest.update(dataBytes, 0, dataBytes.length);
        return convertToHex(messageDigest.digest());
    }
}
