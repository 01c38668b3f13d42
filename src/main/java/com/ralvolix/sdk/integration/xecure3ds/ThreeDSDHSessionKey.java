/*
 * Holds an SDK key pair, the acsKey public key and a reference number, and turns them into a
 * 32-byte session key in two calls. generateSharedSecret runs ECDH with the SDK private key and
 * the acsKey public key; generateDerivedKey then hashes a Concat KDF block built from that secret
 * and the reference number with SHA-256. The calls must come in that order, because the derivation
 * reads the stored secret.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

class ThreeDSDHSessionKey {

    private ThreeDSECKey sdkKey;
    private ThreeDSECKey acsKey;
    private byte[] sharedSecret;
    private byte[] derivedKey;
    private byte[] sdkReferenceNumber;

    private byte[] getSharedSecret() {
        return sharedSecret;
    }

    byte[] getDerivedKey() {
        return derivedKey;
    }

    ThreeDSDHSessionKey(final ThreeDSECKey sdkKey, final ThreeDSECKey acsKey, final byte[] sdkReferenceNumber) {
        super();
        this.sdkKey = sdkKey;
        this.acsKey = acsKey;
        this.sdkReferenceNumber = sdkReferenceNumber;
    }

    void generateSharedSecret() throws InvalidKeyException, NoSuchAlgorithmException {
        final KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH", new BouncyCastleProvider());

        keyAgreement.init(this.sdkKey.getPriv());
        // The final-phase flag is true because two-party ECDH needs just this one phase before
        // generateSecret.
        keyAgreement.doPhase(acsKey.getPub(), true);

        sharedSecret = keyAgreement.generateSecret();
    }

    void generateDerivedKey() throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        final String concatKDF = concatKDF(AP.bytesToHex(this.getSharedSecret()), sdkReferenceNumber);
        messageDigest.update(AP.hexStringToByteArray(concatKDF));
        // One SHA-256 round yields 256 bits, the length requested in the KDF block, so a single
        // round with counter 1 is enough.
        derivedKey = messageDigest.digest();
    }


    // Concat KDF input in hex: round counter, shared secret, empty algorithm ID,
    // empty party U info, party V info (length + data) and key length in bits (256)
    private String concatKDF(String sharedSecret, byte[] salt) {

        String roundCounter;
        String partyVInfo;
        String algorithmIdLength;
        String algorithmId;
        String partyUInfoLength;
        String keyDataLength;
        roundCounter = "00000001";
        // The length prefix is six zeros plus the hex of salt.length; a 16-byte salt gives
        // "00000010" followed by AP.bytesToHex of the salt.
        partyVInfo = "000000" + Integer.toHexString(salt.length).toUpperCase() + AP.bytesToHex(salt);
        algorithmIdLength = "00000000";
        algorithmId = "";
        partyUInfoLength = "00000000";
        keyDataLength = "00000100";
        return roundCounter + sharedSecret + algorithmIdLength + algorithmId + partyUInfoLength + partyVInfo + keyDataLength;
    }

}
