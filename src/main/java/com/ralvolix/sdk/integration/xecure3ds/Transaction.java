/*
 * Runs one 3DS SDK transaction. The constructor makes an ephemeral P-256 key pair, encrypts the
 * device data into a JWE for the directory server, and assigns a random UUID as the SDK
 * transaction ID. getAuthenticationRequestParameters hands these values out. doChallenge later
 * checks the ACS signed content, derives a session key from the kept SDK private key and the ACS
 * ephemeral public key, and starts ChallengeUIActivity with it, reporting failures through the
 * static receiver on that activity. close clears the state, including the private key, so a
 * challenge has to run before close.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Base64;

import com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeParameters;
import com.ralvolix.sdk.integration.xecure3ds.spec.ChallengeStatusReceiver;
import com.ralvolix.sdk.integration.xecure3ds.spec.RuntimeErrorEvent;
import com.ralvolix.sdk.integration.xecure3ds.spec.SDKRuntimeException;
import com.ralvolix.sdk.integration.xecure3ds.ui_activity.ChallengeUIActivity;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.Base64URL;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;

/**
 * Instance state is written by the constructor and doChallenge, and cleared by close through
 * resetVariables.
 */
class Transaction implements com.ralvolix.sdk.integration.xecure3ds.spec.Transaction {

    // URL-safe, unpadded, single-line Base64
    private static final int BASE64_URL_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private String directoryServerID = "";
    private String messageVersion = "";
    private String sdkTransactionID = "";
    private String _3dsTransID = "";
    private String acsTransID = "";
    /**
     * Filled by check3DSDataElements with the decoded JWS payload, then parsed by doChallenge, so
     * the check must run first.
     */
    private String acspayload = "";
    private String dh = ""; // derived key
    private String strSDKEphemeralPublicKey = "";
    private String acsURL = "";

    /**
     * Used twice: for the device-data key agreement in the constructor and for the challenge
     * session key in doChallenge; close sets it to null.
     */
    private ECPrivateKey sdkPrivateKey;
    private ECPublicKey dsPub;

    private String encryptedDeviceData;

    public Transaction(String directoryServerID, String messageVersion) {
        // Save the directory server ID
        this.directoryServerID = directoryServerID;
        this.messageVersion = messageVersion;

        // Generate sdk ephemeral key pair
        ThreeDSECKey secp256r1 = new ThreeDSECKey();
        String sdkX = "";
        String sdkY = "";
        String sdkPrivateKey = "";
        ECPublicKey sdkPublicKey;

        JSONObject soSDKEphemeralPublicKey = new JSONObject();

        try {
            secp256r1.generateKeyPair();

            // BigInteger.toByteArray gives the minimal two's-complement form, so a coordinate with
            // its top bit set gains a leading zero byte (33 bytes), and one with leading zero
            // bytes is shorter than 32; the bytes are encoded as they come.
            sdkX = Base64.encodeToString(secp256r1.getPub().getW().getAffineX().toByteArray(), BASE64_URL_FLAGS);
            sdkY = Base64.encodeToString(secp256r1.getPub().getW().getAffineY().toByteArray(), BASE64_URL_FLAGS);
            sdkPrivateKey = Base64.encodeToString(secp256r1.getPriv().getS().toByteArray(), BASE64_URL_FLAGS);

            this.sdkPrivateKey = secp256r1.getPriv();
            sdkPublicKey = secp256r1.getPub();

            soSDKEphemeralPublicKey.put("crv", "P-256");
            soSDKEphemeralPublicKey.put("kty", "EC");
            soSDKEphemeralPublicKey.put("x", sdkX);
            soSDKEphemeralPublicKey.put("y", sdkY);

            // This JSON text is what getAuthenticationRequestParameters returns as the SDK
            // ephemeral public key.
            this.strSDKEphemeralPublicKey = soSDKEphemeralPublicKey.toString();
        } catch (Exception e) {
            // Any failure in key generation ends construction with a fixed message; the original
            // exception is not attached.
            throw new SDKRuntimeException(new RuntimeException("Runtime exception"));
        }

        // Generate device data
        if( directoryServerID.equals("F000000000") ||
                directoryServerID.equals("F000000001") ||
                directoryServerID.equals("F000000002") ||
                directoryServerID.equals("F000000003")){
            // For these four directory server IDs the device data goes through
            // RsaOaep256A128CbcHs256 instead of the ECDH path below, and dsPub stays unset.
            encryptedDeviceData = RsaOaep256A128CbcHs256.getJWE(directoryServerID);
        } else{
            try {
                // Directory server public key
                ThreeDSECKey dsKey = new ThreeDSECKey();
                // Builds the directory server public key from fixed base64url X and Y coordinates.
                dsKey.formPublicKey("uNMT7Q-IPQKMWMixAcMOCrab2Bc1GrZxG2guxcfz6E8","9VwP4ssJUmb4pBccmZLLnKNw0tYc_zN7elqiRF1gGws");
                // Must be assigned before jweEncrypt, because generateECDHSecret reads dsPub from
                // this field rather than from a parameter.
                dsPub = dsKey.getPub();

                byte[] sdkPrivateKeyBytes = Base64.decode(sdkPrivateKey, BASE64_URL_FLAGS);
                ThreeDSECKey sdkKey = new ThreeDSECKey();
                sdkKey.formPrivateKey(sdkPrivateKeyBytes);

                // jweEncrypt pairs the field sdkPrivateKey with dsPub for the key, and puts
                // sdkPublicKey in the header as epk.
                encryptedDeviceData = jweEncrypt(DeviceDataUtil.deviceData.toString(), sdkPublicKey);
            } catch(Exception e){
                throw new SDKRuntimeException(new RuntimeException("Runtime exception"));
            }
        }

        // Assigned last, so a constructor that throws leaves no transaction ID behind.
        this.sdkTransactionID = UUID.randomUUID().toString();
    }

    /**
     * Computes the ECDH shared secret Z, then runs the SHA-256 Concat KDF to stretch it into the
     * content key.
     */
    private SecretKey generateECDHSecret(ECPublicKey pub,
                                                ECPrivateKey priv,
                                                String directoryServerID)
            throws JOSEException {

        // Resolve shared secret Z with the BouncyCastle provider
        SecretKey Z = ECDH.deriveSharedSecret(pub, priv, new BouncyCastleProvider());

        // Perform key derivation
        ConcatKDF concatKDF = new ConcatKDF("SHA-256");
        // Asks for 256 bits, the key size A128CBC-HS256 needs (16 bytes for the MAC and 16 for
        // AES). The algorithm ID and PartyUInfo are empty, PartyVInfo is the directory server ID,
        // and SuppPubInfo is 256.
        return concatKDF.deriveKey(Z,
                256,
                ConcatKDF.encodeStringData(null),
                ConcatKDF.encodeDataWithLength((Base64URL)null),
                ConcatKDF.encodeDataWithLength(Base64URL.encode(directoryServerID)),
                ConcatKDF.encodeIntData(256),
                ConcatKDF.encodeNoData());
    }

    private String jweEncrypt(String deviceData, ECPublicKey sdkPublicKey) throws JOSEException, ParseException {

        SecretKey secretKey = generateECDHSecret(dsPub, sdkPrivateKey, directoryServerID);

        // The SDK public key becomes a JWK so it can go into the header as epk.
        JWK jwk = new ECKey.Builder(Curve.P_256, sdkPublicKey).build();
        // SDK ephemeral public key as JSON
        String subjectPublicKey = jwk.toJSONString();

        // DIR is used because the key is already derived; a holder of the directory server private
        // key can derive the same key from epk and the same KDF inputs.
        JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR,
                EncryptionMethod.A128CBC_HS256)
                .ephemeralPublicKey(ECKey.parse(subjectPublicKey))
                .build();

        Payload payload = new Payload(deviceData);

        JWEObject jweObject = new JWEObject(jweHeader, payload);

        // Encrypt directly with the derived key
        jweObject.encrypt(new DirectEncrypter(secretKey));

        // Output in JWE compact serialisation
        return jweObject.serialize();
    }

    @Override
    public AuthenticationRequestParameters getAuthenticationRequestParameters() {

        // App ID and reference number come from static Installation fields and are shared by every
        // transaction.
        return new AuthenticationRequestParameters(
                sdkTransactionID,
                encryptedDeviceData,
                strSDKEphemeralPublicKey,
                Installation.sdkAppID,
                Installation.sdkReferenceNumber,
                messageVersion);
    }

    @Override
    public void doChallenge(Activity currentActivity, ChallengeParameters challengeParameters, ChallengeStatusReceiver challengeStatusReceiver, int timeOut) throws InvalidInputException {
        // Stored in a static field before any check, so every error branch below reports through
        // it.
        ChallengeUIActivity.challengeStatusReceiver = challengeStatusReceiver;

        // Sets a floor on the timeout: 3 becomes 5, while 10 stays 10.
        if(timeOut < 5)
            timeOut = 5;

        try {
            // Cleared so a payload left by an earlier call is never parsed; check3DSDataElements
            // fills it again.
            acspayload = "";
            if(check3DSDataElements(challengeParameters)) {
                // The ACS ephemeral key inside the payload is parsed again as JSON to read its x
                // and y.
                JSONObject soAcspayload = new JSONObject(acspayload);
                String acsEphemPubKey = soAcspayload.getString("acsEphemPubKey");
                JSONObject jsoAcsEphemPubKey = new JSONObject(acsEphemPubKey);
                acsURL = soAcspayload.getString("acsURL");

                _3dsTransID = challengeParameters.get3DSServerTransactionID();
                acsTransID = challengeParameters.getAcsTransactionID();

                dh = "";
                // dh is the hex form of the derived session key, which the challenge activity
                // receives as an extra.
                dh = getSecretKey(this.sdkPrivateKey, jsoAcsEphemPubKey.getString("x"), jsoAcsEphemPubKey.getString("y"));
                try {
                    Intent intent = new Intent(currentActivity, ChallengeUIActivity.class);

                    intent.putExtra("dh", dh);
                    intent.putExtra("acsURL", acsURL);
                    intent.putExtra("sdkTransID", sdkTransactionID);
                    intent.putExtra("_3dsTransID", _3dsTransID);
                    intent.putExtra("acsTransID", acsTransID);
                    intent.putExtra("messageVersion", messageVersion);
                    intent.putExtra("timeOut", timeOut);
                    // Added only when the caller supplied a requestor app URL.
                    if(challengeParameters.getThreeDSRequestorAppURL() != null) intent.putExtra("threeDSRequestorAppURL", challengeParameters.getThreeDSRequestorAppURL());

                    // If starting the activity fails, the receiver gets code 999 instead of an
                    // exception.
                    currentActivity.startActivity(intent);
                } catch (Exception e) {
                    ChallengeUIActivity.challengeStatusReceiver.runtimeError(new RuntimeErrorEvent() {
                        @Override
                        public String getErrorCode() {
                            return "999";
                        }

                        @Override
                        public String getErrorMessage() {
                            return "No challenge screen registered";
                        }
                    });
                }
            } else {
                // Validation failure is reported with a null error code.
                ChallengeUIActivity.challengeStatusReceiver.runtimeError(new RuntimeErrorEvent() {

                    @Override
                    public String getErrorMessage() {
                        return "Invalid challenge parameters";
                    }

                    @Override
                    public String getErrorCode() {
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // Reached by missing JSON fields or by the InvalidInputException that getSecretKey
            // throws.
            ChallengeUIActivity.challengeStatusReceiver.runtimeError(new RuntimeErrorEvent() {

                @Override
                public String getErrorMessage() {
                    return "An Error has occurred";
                }

                @Override
                public String getErrorCode() {
                    return null;
                }
            });
        }
    }

    /**
     * Leaves encryptedDeviceData and the ephemeral key JSON in place, so the request parameters
     * still carry them after close, with an empty transaction ID.
     */
    private void resetVariables(){
        this.sdkTransactionID = "";
        this._3dsTransID = "";
        this.acsTransID = "";
        this.acspayload = "";
        this.dh = "";
        this.acsURL = "";
        // uiCustomization is static on the activity, so this also affects any other transaction
        // that shares it.
        ChallengeUIActivity.uiCustomization = null;
        this.sdkPrivateKey = null;
    }

    @Override
    public ProgressDialog getProgressView(Activity currentActivity) throws InvalidInputException {

        // Not cancelable, so the user cannot dismiss it while processing runs.
        ProgressDialog pDialog = new ProgressDialog(currentActivity);

        pDialog.setCancelable(false);

        return pDialog;
    }

    @Override
    public void close() {
        resetVariables();
    }

    private boolean check3DSDataElements(ChallengeParameters challengeParameters){
        try {

            // Both transaction IDs must be exactly 36 characters, the length of a UUID string; the
            // ACS reference number may be up to 36; the signed content must be non-empty.
            if( challengeParameters.get3DSServerTransactionID() != null && challengeParameters.get3DSServerTransactionID().length() == 36 &&
                    challengeParameters.getAcsRefNumber() != null && challengeParameters.getAcsRefNumber().length() <= 36 &&
                    challengeParameters.getAcsTransactionID() != null && challengeParameters.getAcsTransactionID().length() == 36 &&
                    challengeParameters.getAcsSignedContent() != null && challengeParameters.getAcsSignedContent().length() != 0){

                String acsSignedContent = challengeParameters.getAcsSignedContent();
                if(acsSignedContent != null && !acsSignedContent.equals("")){
                    // Content with fewer than three dot-separated parts makes jwsParts[2] throw,
                    // which the catch below turns into false.
                    String[] jwsParts = acsSignedContent.split("\\.");
                    // The signature segment is rejected if it is padded or holds whitespace, since
                    // compact JWS segments are unpadded base64url.
                    if(jwsParts[2].endsWith("=") || jwsParts[2].contains(" ") || jwsParts[2].contains("\n")){
                        return false;
                    } else{
                        // The payload is stored before the signature is checked; after a failed
                        // check doChallenge does not read it, and the next call clears it.
                        acspayload = new String(Base64.decode(jwsParts[1], BASE64_URL_FLAGS));
                        String signature = jwsParts[2];

                        // ValidateJWS receives the header, payload and signature segments as they
                        // were split.
                        ValidateJWS vj = new ValidateJWS(jwsParts[0], jwsParts[1], signature);
                        return vj.validate();
                    }
                }

            }
        } catch(Exception e){
            // Do nothing
        }
        // Every other path, exceptions included, counts as invalid.
        return false;
    }

    /**
     * Derives the challenge session key from the SDK private key and the ACS ephemeral public key,
     * with the SDK reference number bytes as a KDF input.
     */
    private String getSecretKey(ECPrivateKey sdkECPrivateKey, String acsEphemPubKeyX, String acsEphemPubKeyY){
        try {
            ThreeDSECKey sdkKey = new ThreeDSECKey();
            sdkKey.setPriv(sdkECPrivateKey);

            ThreeDSECKey acsKey = new ThreeDSECKey();
            acsKey.formPublicKey(acsEphemPubKeyX,acsEphemPubKeyY);

            ThreeDSDHSessionKey key = new ThreeDSDHSessionKey(sdkKey, acsKey, Installation.sdkReferenceNumber.getBytes());
            // The shared secret must exist before the derived key is generated, so these two calls
            // stay in this order.
            key.generateSharedSecret();
            key.generateDerivedKey();
            return AP.bytesToHex(key.getDerivedKey());
        } catch(Exception e) {
            // Any failure, including a null private key after close, becomes
            // InvalidInputException, which doChallenge catches and reports.
            throw new InvalidInputException(new RuntimeException("Invalid arguments"));
        }
    }
}
