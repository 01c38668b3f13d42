/*
 * Wraps one P-256 elliptic-curve key pair built with the Bouncy Castle provider. A pair is either
 * generated locally, or the public half is rebuilt from base64url X and Y coordinates and the
 * private half from a raw scalar or set directly. ThreeDSDHSessionKey reads priv from one instance
 * and pub from another to run ECDH.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.util.Base64;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

class ThreeDSECKey {

    private ECPrivateKey priv;
    private ECPublicKey pub;
    /**
     * One provider object per key, created in the constructor and reused by generation and
     * parsing.
     */
    private BouncyCastleProvider provider;

    ECPublicKey getPub() {
        return pub;
    }

    ECPrivateKey getPriv() {
        return priv;
    }

    void setPriv(ECPrivateKey priv) {
        this.priv = priv;
    }

    ThreeDSECKey() {
        super();
        provider = new BouncyCastleProvider();
    }

    void generateKeyPair() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        int pubXBytesLen;
        int pubYBytesLen;

        // Retries until both coordinates give exactly 32 bytes from BigInteger.toByteArray, which
        // adds a sign byte. An X with its top bit set yields 33 bytes and a Y below 2^247 yields
        // 31 or fewer, and either case discards the pair and generates a fresh one.
        do {
            final ECGenParameterSpec ecSpec = new ECGenParameterSpec("P-256");

            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("ECDH", provider);

            keyPairGenerator.initialize(ecSpec, new SecureRandom());
            final KeyPair keyPair = keyPairGenerator.generateKeyPair();

            pub = (ECPublicKey) keyPair.getPublic();
            priv = (ECPrivateKey) keyPair.getPrivate();
            pubXBytesLen = pub.getW().getAffineX().toByteArray().length;
            pubYBytesLen = pub.getW().getAffineY().toByteArray().length;

        } while (pubXBytesLen != 32 || pubYBytesLen != 32);
    }

    void formPublicKey(String xValue, String yValue)
            throws NoSuchAlgorithmException, InvalidParameterSpecException, InvalidKeySpecException {

        // The flags select the URL-safe alphabet, no line wrapping and no '=' padding, matching
        // unpadded base64url coordinates.
        final String pubXHex = AP.bytesToHex(Base64.decode(xValue, Base64.URL_SAFE + Base64.NO_WRAP + Base64.NO_PADDING));
        final String pubYHex = AP.bytesToHex(Base64.decode(yValue, Base64.URL_SAFE + Base64.NO_WRAP + Base64.NO_PADDING));

        // Parsing the hex string in radix 16 gives a non-negative coordinate whatever its first
        // byte is.
        ECPoint ecPoint = new ECPoint(new BigInteger(pubXHex, 16), new BigInteger(pubYHex, 16));
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC", provider);
        parameters.init(new ECGenParameterSpec("secp256r1"));

        ECParameterSpec ecParameters = parameters.getParameterSpec(ECParameterSpec.class);
        ECPublicKeySpec pubSpec = new ECPublicKeySpec(ecPoint, ecParameters);
        KeyFactory kf = KeyFactory.getInstance("EC", provider);
        pub = (ECPublicKey) kf.generatePublic(pubSpec);

    }

    private void formPrivateKey(BigInteger val) throws NoSuchAlgorithmException, InvalidParameterSpecException, InvalidKeySpecException {
        // This KeyFactory comes from the platform's default provider, while the curve parameters
        // below come from the Bouncy Castle instance.
        final KeyFactory kf = KeyFactory.getInstance("EC");
        final AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC", provider);
        parameters.init(new ECGenParameterSpec("secp256r1"));

        final ECParameterSpec ecParameters = parameters.getParameterSpec(ECParameterSpec.class);
        final ECPrivateKeySpec privSpec = new ECPrivateKeySpec(val, ecParameters);
        priv = (ECPrivateKey) kf.generatePrivate(privSpec);
    }


    void formPrivateKey(byte[] value) throws NoSuchAlgorithmException, InvalidParameterSpecException, InvalidKeySpecException {
        // The bytes are read as a big-endian two's-complement integer, as the BigInteger(byte[])
        // constructor defines.
        this.formPrivateKey(new BigInteger(value));
    }

}
