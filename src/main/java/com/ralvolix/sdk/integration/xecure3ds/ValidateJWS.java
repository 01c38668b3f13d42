/*
 * Verifies a compact JWS whose header carries its own certificate chain. validate() decodes the
 * protected header and accepts only PS256 or ES256. It parses the x5c entries into certificates
 * and requires chainsToRoot to link them to the root certificate parsed in the constructor. Only
 * then does it check the signature over "header.payload" with the first certificate's key. A
 * verified multi-certificate chain is stored in ChallengeUIActivity's static field. Every failure,
 * including any exception, makes validate() return false.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.util.Base64;

import com.ralvolix.sdk.integration.xecure3ds.ui_activity.ChallengeUIActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

class ValidateJWS {

    /**
     * Kept exactly as received in base64url form, because it is both decoded and used verbatim in
     * the signing input.
     */
    private String protectedHeader;
    private String payload;
    private String signature;
    /**
     * Parsed once per instance; it stays null if parsing throws CertificateException, and then
     * chainsToRoot rejects every chain.
     */
    private X509Certificate rootCert;

    private String getProtectedHeader() {
        return protectedHeader;
    }
    private String getPayload() {
        return payload;
    }
    private String getSignature() {
        return signature;
    }

    ValidateJWS(String protectedHeader, String payload, String signature) {
        this.protectedHeader = protectedHeader;
        this.payload = payload;
        this.signature = signature;
        this.rootCert = this.convertToX509Cert("MIIF3jCCA8agAwIBAgIJAJMvvesjmDyhMA0GCSqGSIb3DQEBCwUAMHwxCzAJBgNVBAYTAk5MMSkwJwYDVQQKDCBVTCBUcmFuc2FjdGlvbiBTZWN1cml0eSBkaXZpc2lvbjEgMB4GA1UECwwXVUwgVFMgM0QtU2VjdXJlIFJPT1QgQ0ExIDAeBgNVBAMMF1VMIFRTIDNELVNlY3VyZSBST09UIENBMB4XDTE2MTIyMDEzNTAwNVoXDTM2MTIxNTEzNTAwNVowfDELMAkGA1UEBhMCTkwxKTAnBgNVBAoMIFVMIFRyYW5zYWN0aW9uIFNlY3VyaXR5IGRpdmlzaW9uMSAwHgYDVQQLDBdVTCBUUyAzRC1TZWN1cmUgUk9PVCBDQTEgMB4GA1UEAwwXVUwgVFMgM0QtU2VjdXJlIFJPT1QgQ0EwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDEfY2xuLNjM8/3xrG6zd7FbuXHfCFieBERRuGQSLYMmES5khgjZteN59NeoDbIu3XNFCm4TR2TTpTdjmSFU8eD1E3+CXW9M6QczCoTu5OZh+h6yOYTMEkt+wDf3C0hZe/7jjy2PodiHHfue0SSZIJQ5Vm4sUkmEDbDbcSdRlFmxUe2ayX3tlYyxzmehZSGQ8jmVhnW0XWg36mQJNsvX2nLnBB58EE2GtGdX9bnKdXNfZTAPSrdSOnXMP97Gh+Rp1ud3YAncKO4ROziNSWjzDoa0OfwnaJWsx2I6dbWBPS5QHQZtn/w0iHaypXoTMeZUjIVSrKHx0ZAHr3v6pUH6oy+Q9B939ElOflOraFydalPk33i+txB6BzyLwlsDGZaeIm4Jblrqlx0QyzQZ/T0bafbflmFzodl6ZvAgSD4OnPo5AQ7Dl4E9XiIa85l0jlb71s+Xy/9pNBvspd3KHTt0b/J5j7szRkObtnikrFsEu55HcR9hz5fEofovcbkLBLvNCLcZrzmiDJhL6Wsrpo07UmY/9T/DBmjNOTiDKk3cy/N9sPjWeoauyCffsn6yLnNLZ4hsD+H7vCpoPMxyFxJaNOawv08ZF+17rqCcuRpfPU6UWLNCmCA1fSMYbctO28StS2o6acWF3nYdqgnVZCg0/H2M3b5TOeVmAuCQWDVAcoxgQIDAQABo2MwYTAdBgNVHQ4EFgQUmHZrhouCbMBgM5sAiDHv0vAbe/IwHwYDVR0jBBgwFoAUmHZrhouCbMBgM5sAiDHv0vAbe/IwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAYYwDQYJKoZIhvcNAQELBQADggIBAKRs5Voebxu4yzTMIc2nbwsoxe0ZdAiRU44An3j4gzwuqCic80K4YloiDOIAfRWG7HbF1bG37oSfQBhR0X2zvH/R8BVlSfaqovr78rGOyejNAstfGpmIaYT0zuE2jvjeR+YKmFCornhBojmALzYNQBbFpLUC45He8z5gB2jsnv7l0HRsXJGN11aUQvJgwjQTbc4FbAnWIWvAKcUtyeWiCBvFw/FTx23ZWMUW8jMrjdyiRan7dXc6n5vD/DV3tuM5rMWEA5x07D97DV/wvs/M8I8DL6mI2tEPfwVf/QIW4UONpnlAh6i9DevB+sKrqrilXE91pPOCmBXYXBxbAPW8M3Gh7k2VVW/jL4kqoB4HfH0IDHqIVeSXirSHxovK/fGIqjEuedLWzMMKTcEcYi7LVSqFvFYV/khimumAl8SFVpHQsQ7LvsKim1CsupkO+fUb44dkaUum6QC/iInk78KRgGV8XZA25yw4w/FJaWek0jnuCJk7V+77N6PGK0FxmSdrHRNzNSoTkma4PtZITnGNTGqXeTV0Hvr8ClbQfBWpqaZtKB8dTkhRCTUPasYZZLFtj2Y2WcXshMBAhEnBiCsoaIGz1xxcyFH4IoiC2GKbfi5pjXrHfRrtPIr1B4/uWMHxIttEFK3qK/3Vc1bjdX6H4IUWNV62P52kwdsMXNoQ55jw");
    }

    boolean validate() {
        try {
            // URL_SAFE with NO_PADDING matches JWS base64url, which uses '-' and '_' and omits
            // trailing '=' characters.
            byte[] decodedHeader = Base64.decode(this.getProtectedHeader(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            byte[] signatureBytes = Base64.decode(this.getSignature(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // The signing input joins the still-encoded header and payload with a '.'; the payload
            // itself is never decoded here.
            String signedContent = this.getProtectedHeader() + "." + this.getPayload();
            // A header that is not a JSON object leaves this empty, so get("alg") returns null and
            // getAsString throws, which the outer catch turns into false.
            JsonObject jwsHeader = new JsonObject();
            JsonElement jwsHeaderElement = new JsonParser().parse(new String(decodedHeader));
            if (jwsHeaderElement.isJsonObject()) {
                jwsHeader = jwsHeaderElement.getAsJsonObject();
            }
            JsonElement alg = jwsHeader.get("alg");
            // Any other algorithm returns false before any certificate is parsed.
            if (!alg.getAsString().equals("PS256") && !alg.getAsString().equals("ES256")) {
                return false;
            }
            // Gson returns null for a missing x5c member, so size() throws and the outer catch
            // returns false; the first entry is treated as the signing certificate.
            JsonArray jwsHeaderX5c = jwsHeader.getAsJsonArray("x5c");

            // An entry that fails to parse becomes null, and the calls on it in chainsToRoot throw
            // and are caught as a failed chain.
            X509Certificate[] certChain = new X509Certificate[jwsHeaderX5c.size()];
            for (int i = 0; i < jwsHeaderX5c.size(); i++) {
                certChain[i] = this.convertToX509Cert(jwsHeaderX5c.get(i).getAsString());
            }

            if (!this.chainsToRoot(certChain)) {
                return false;
            }

            // A lone certificate was already checked against the root, so its key verifies the JWS
            // directly and the chain is not stored.
            if (certChain.length == 1) {
                try {
                    if (alg.getAsString().equals("PS256")) {
                        return this.validatePS256(certChain[0].getPublicKey(), signedContent.getBytes(), signatureBytes);
                    } else if (alg.getAsString().equals("ES256")) {
                        return this.validateES256(certChain[0].getPublicKey(), signedContent.getBytes(), signatureBytes);
                    }
                }  catch (Exception e) {
                    return false;
                }
            }

            boolean verify = false;
            // The leaf's issuer is compared with every later certificate, and verify keeps the
            // result from the last match. For [leaf, intermediate], only i=0 runs: the leaf is
            // verified with the intermediate's key, then the JWS is checked.
            for (int i = 0; i < certChain.length - 1; i++) {
                if (certChain[0].getIssuerX500Principal().equals(certChain[i + 1].getSubjectX500Principal())) {
                    try {
                        // This throws on a bad certificate signature, and the catch returns false
                        // for the whole call.
                        certChain[0].verify(certChain[i + 1].getPublicKey());

                        if (alg.getAsString().equals("PS256")) {
                            verify = this.validatePS256(certChain[0].getPublicKey(), signedContent.getBytes(), signatureBytes);
                        } else if (alg.getAsString().equals("ES256")) {
                            verify = this.validateES256(certChain[0].getPublicKey(), signedContent.getBytes(), signatureBytes);
                        }

                        if (verify) {
                            // This static field is shared with the challenge UI and is set only
                            // after the JWS signature checks out.
                            ChallengeUIActivity.x509Certificate = certChain;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
            // This stays false when no later certificate names the leaf's issuer.
            return verify;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each certificate must be within its validity dates, name the next as issuer and be signed by
     * its key, and each issuer must be a CA certificate; the last must equal the root or be signed
     * by it. An empty chain or missing root fails.
     */
    private boolean chainsToRoot(X509Certificate[] chain) {
        if (rootCert == null || chain.length == 0) {
            return false;
        }
        try {
            for (int i = 0; i < chain.length - 1; i++) {
                // getBasicConstraints returns -1 for a non-CA certificate, so every certificate
                // used as an issuer must carry the CA flag.
                if (!chain[i].getIssuerX500Principal().equals(chain[i + 1].getSubjectX500Principal())
                        || chain[i + 1].getBasicConstraints() < 0) {
                    return false;
                }
                // checkValidity and verify signal failure by throwing, and the catch below turns
                // that into false.
                chain[i].checkValidity();
                chain[i].verify(chain[i + 1].getPublicKey());
            }
            X509Certificate last = chain[chain.length - 1];
            last.checkValidity();
            // Certificate equality compares encoded forms, so a chain that ends with the root
            // itself is accepted without another signature check.
            if (last.equals(rootCert)) {
                return true;
            }
            if (!last.getIssuerX500Principal().equals(rootCert.getSubjectX500Principal())) {
                return false;
            }
            // Otherwise the last certificate must name the root as issuer and be signed by the
            // root's key.
            last.verify(rootCert.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * RSASSA-PSS with SHA-256 and MGF1 is taken from a new BouncyCastle provider on each call; any
     * exception yields false.
     */
    private boolean validatePS256(PublicKey pub, byte[] data, byte[] signature) {
        try {
            Signature sig = Signature.getInstance("SHA256withRSAandMGF1", new BouncyCastleProvider());
            sig.initVerify(pub);
            sig.update(data);
            return sig.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean validateES256(PublicKey pub, byte[] data, byte[] signature) {
        try {
            // JWS carries the raw r||s pair; the verifier expects a DER sequence
            ASN1EncodableVector v = new ASN1EncodableVector();
            // r is taken from bytes 0-31 and s from bytes 32-63; signum 1 keeps a leading byte of
            // 0x80 or higher from being read as negative.
            v.add(new ASN1Integer(new BigInteger(1,Arrays.copyOfRange(signature, 0, 32))));
            v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(signature, 32, 64))));

            // DER writes each integer in minimal form, dropping leading zero bytes and adding 0x00
            // where the top bit is set.
            byte[] signatureBytes = new DERSequence(v).getEncoded();

            Signature ecdsaVerify = Signature.getInstance("SHA256withECDSA", new BouncyCastleProvider());
            ecdsaVerify.initVerify(pub);
            ecdsaVerify.update(data);
            return ecdsaVerify.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts bare base64 or PEM text with the exact begin line plus newline and the end line; x5c
     * entries use standard base64, hence DEFAULT.
     */
    private X509Certificate convertToX509Cert(String x509) {

        X509Certificate cert = null;
        try {
            // Null or blank input returns null without parsing.
            if (x509 != null && !x509.trim().isEmpty()) {
                byte[] encodedCert = Base64.decode(x509.replace("-----BEGIN CERTIFICATE-----\n", "")
                                .replace("-----END CERTIFICATE-----", "")
                        ,Base64.DEFAULT);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedCert);
                CertificateFactory cf
                        = CertificateFactory.getInstance("X509");
                cert = (X509Certificate) cf.generateCertificate(inputStream);
            }
        } catch (CertificateException e) {
        }
        return cert;
    }
}
