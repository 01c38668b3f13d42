package gateway;

import static gateway.GatewayServer.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;

/**
 * The gateway stand-in's 3-D Secure 2 endpoints, with the directory server and the ACS they stand
 * for. Under {@value GatewayServer#ROUTE}, encrypted like every gateway call: POST /3ds2/check
 * {merchantId, cardNo, payMethod}, /3ds2/auth (the order, the card and the 3DS SDK's data) and
 * /3ds2/notify {merchantId, orderId, result}. Plain: POST /acs/challenge, the ACS, which takes the
 * SDK's CReq as a JWE (dir, A128CBC-HS256, kid acsTransID) and answers the CRes the same way, under
 * the key both sides derive through ECDH from the SDK's ephemeral key and the ACS's ephemeral key
 * of that transaction (its error messages go back as plain JSON).
 * <p>
 * Rules, from the request: a card scheme with no directory server in the SDK (anything but VISA,
 * MASTER, JCB and CUP) is not supported; a supported card whose number starts with
 * {@value #CHALLENGE_PREFIX} is challenged (transStatus "C"), any other is authenticated
 * frictionless ("Y"). The challenge asks for the one-time code {@link #otp} of the transaction; the
 * right code ends it in "Y", a wrong one in "N". The ACS signs its content with a key and a
 * self-signed certificate of its own, which no 3DS root vouches for.
 */
public final class ThreeDSGateway {

    /**
     * Card numbers starting with this are challenged.
     */
    public static final String CHALLENGE_PREFIX = "400000";

    private static final Set<String> SCHEMES = Set.of("VISA", "MASTER", "JCB", "CUP");

    private final GatewayServer gateway;
    private final KeyPair signingKey;
    private final String certificate;
    /**
     * The open challenges by acsTransID.
     */
    private final Map<String, Challenge> challenges = new ConcurrentHashMap<>();
    /**
     * pgOrderId to merchantId of the orders that were authenticated.
     */
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(3000001);

    /**
     * What the ACS keeps of a challenge: the secure channel's key and the transaction's IDs.
     */
    private static final class Challenge {
        SecretKey key;
        String threeDSServerTransID;
        String sdkTransID;
        String messageVersion;
        String info;
        int acsCounter;
    }

    private ThreeDSGateway(GatewayServer gateway) throws Exception {
        this.gateway = gateway;
        signingKey = ecKeyPair();
        X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
        X500Principal name = new X500Principal("CN=ACS stand-in");
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86400000L));
        generator.setPublicKey(signingKey.getPublic());
        generator.setSignatureAlgorithm("SHA256withECDSA");
        certificate = Base64.getEncoder().encodeToString(generator.generate(signingKey.getPrivate()).getEncoded());
    }

    /**
     * Serves the 3DS endpoints on gateway.
     */
    static void install(GatewayServer gateway) {
        ThreeDSGateway threeDS;
        try {
            threeDS = new ThreeDSGateway(gateway);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        gateway.registerApi("/3ds2/check", (req, ex) -> threeDS.check(req));
        gateway.registerApi("/3ds2/auth", (req, ex) -> threeDS.auth(req));
        gateway.registerApi("/3ds2/notify", (req, ex) -> threeDS.notify(req));
        gateway.register("/acs/challenge", threeDS::challenge);
    }

    /**
     * The one-time code the ACS sends the cardholder for the transaction acsTransID.
     */
    public static String otp(String acsTransID) {
        return String.format("%06d", Math.floorMod(acsTransID.hashCode(), 1000000));
    }

    private JsonObject check(JsonObject req) throws GatewayServer.GatewayException {
        if (str(req, "merchantId") == null || str(req, "cardNo") == null) {
            throw new GatewayServer.GatewayException(400, "Bad Request", "Parameter Merchant Id or Card No Incorrect.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("merchantSupport", "true");
        reply.addProperty("cardSupport", String.valueOf(SCHEMES.contains(str(req, "payMethod"))));
        return reply;
    }

    /**
     * The ARes: "Y" with an authentication value and ECI, or "C" with the ACS's signed content;
     * an error message ("Erro") when the card or the SDK's data is missing or malformed.
     */
    private JsonObject auth(JsonObject req) {
        String pan = str(req, "cardNo") == null ? "" : str(req, "cardNo").replaceAll("[ -]", "");
        String missing = !pan.matches("\\d{12,19}") ? "cardNo"
                : str(req, "orderRef") == null ? "orderRef"
                : str(req, "threeDSSdkTransID") == null ? "threeDSSdkTransID"
                : str(req, "threeDSSdkReferenceNumber") == null ? "threeDSSdkReferenceNumber"
                : !isDeviceDataJwe(str(req, "threeDSSdkEncData")) ? "threeDSSdkEncData" : null;
        ECPublicKey sdkKey = null;
        try {
            sdkKey = ECKey.parse(new String(Base64.getUrlDecoder().decode(str(req, "threeDSSdkEphemPubKey")),
                    StandardCharsets.UTF_8)).toECPublicKey();
        } catch (Exception e) {
            missing = missing == null ? "threeDSSdkEphemPubKey" : missing;
        }
        if (missing != null) {
            JsonObject erro = new JsonObject();
            erro.addProperty("messageType", "Erro");
            erro.addProperty("errorCode", "203");
            erro.addProperty("errorDescription", "Format or value of one or more data elements is invalid: " + missing);
            return erro;
        }
        String pgOrderId = String.valueOf(nextOrder.getAndIncrement());
        orders.put(pgOrderId, str(req, "merchantId"));
        String acsTransID = UUID.randomUUID().toString();
        JsonObject aRes = new JsonObject();
        aRes.addProperty("messageType", "ARes");
        aRes.addProperty("messageVersion", "2.1.0");
        aRes.addProperty("pgOrderId", pgOrderId);
        aRes.addProperty("threeDSServerTransID", UUID.randomUUID().toString());
        aRes.addProperty("acsTransID", acsTransID);
        aRes.addProperty("dsTransID", UUID.randomUUID().toString());
        if (!pan.startsWith(CHALLENGE_PREFIX)) {
            aRes.addProperty("transStatus", "Y");
            // A real ACS computes the authentication value as a cryptogram under issuer keys; this
            // stub takes the first 28 Base64 characters of SHA-256 over acsTransID and the card
            // number, so no scheme can verify it.
            aRes.addProperty("authenticationValue", Base64.getEncoder().encodeToString(
                    sha256(acsTransID + pan)).substring(0, 28));
            aRes.addProperty("eci", pan.startsWith("4") ? "05" : "02");
            return aRes;
        }
        try {
            aRes.addProperty("transStatus", "C");
            aRes.addProperty("acsReferenceNumber", "ACS-STAND-IN");
            aRes.addProperty("acsSignedContent", openChallenge(acsTransID, aRes, sdkKey, req));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return aRes;
    }

    /**
     * A compact JWE whose header is RSA-OAEP-256 / A128CBC-HS256, as the SDK encrypts device data
     * for a directory server.
     */
    private static boolean isDeviceDataJwe(String jwe) {
        // Unlike a real directory server, which decrypts the SDK's device data with its private
        // key, this stub only reads the JWE's header and counts its five parts; the ciphertext
        // itself is never checked.
        try {
            String[] part = jwe.split("\\.");
            JsonObject header = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(part[0]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return part.length == 5 && "RSA-OAEP-256".equals(str(header, "alg"))
                    && "A128CBC-HS256".equals(str(header, "enc"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the challenge's key (from a fresh ACS ephemeral key and the SDK's) and returns the
     * signed content {acsURL, acsEphemPubKey, sdkEphemPubKey}.
     */
    private String openChallenge(String acsTransID, JsonObject aRes, ECPublicKey sdkKey, JsonObject req) throws Exception {
        KeyPair acsKey = ecKeyPair();
        Challenge challenge = new Challenge();
        challenge.key = sessionKey((ECPrivateKey) acsKey.getPrivate(), sdkKey, str(req, "threeDSSdkReferenceNumber"));
        challenge.threeDSServerTransID = str(aRes, "threeDSServerTransID");
        challenge.sdkTransID = str(req, "threeDSSdkTransID");
        challenge.messageVersion = str(aRes, "messageVersion");
        challenge.info = "Enter the one-time code sent to your phone to pay " + str(req, "amount")
                + " for order " + str(req, "orderRef") + ".";
        challenges.put(acsTransID, challenge);

        JsonObject content = new JsonObject();
        content.addProperty("acsURL", gateway.baseUrl() + "/acs/challenge");
        content.add("acsEphemPubKey", JsonParser.parseString(
                new ECKey.Builder(Curve.P_256, (ECPublicKey) acsKey.getPublic()).build().toJSONString()));
        content.add("sdkEphemPubKey", JsonParser.parseString(new ECKey.Builder(Curve.P_256, sdkKey).build().toJSONString()));
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.ES256)
                .x509CertChain(List.of(new com.nimbusds.jose.util.Base64(certificate))).build(),
                new Payload(content.toString()));
        jws.sign(new ECDSASigner((ECPrivateKey) signingKey.getPrivate()));
        return jws.serialize();
    }

    /**
     * The secure channel's key as the SDK derives it: SHA-256 of counter 1, the ECDH secret, empty
     * algorithm ID and party U info, party V info (length and bytes of the SDK reference number)
     * and the key length 256.
     */
    private static SecretKey sessionKey(ECPrivateKey acsKey, ECPublicKey sdkKey, String sdkReferenceNumber) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(acsKey);
        agreement.doPhase(sdkKey, true);
        byte[] reference = sdkReferenceNumber.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.write(new byte[] {0, 0, 0, 1});
        input.write(agreement.generateSecret());
        input.write(new byte[8]);
        input.write(ByteBuffer.allocate(4).putInt(reference.length).array());
        input.write(reference);
        input.write(new byte[] {0, 0, 1, 0});
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(input.toByteArray()), "AES");
    }

    /**
     * POST /acs/challenge: the CReq's kid names the challenge. No entry yet: the text challenge
     * (acsUiType 01); an entry or a cancel: the final CRes with transStatus.
     */
    private void challenge(HttpExchange ex) throws IOException {
        JWEObject cReqJwe;
        Challenge challenge;
        JsonObject cReq;
        try {
            cReqJwe = JWEObject.parse(GatewayServer.readBody(ex).trim());
            challenge = challenges.get(String.valueOf(cReqJwe.getHeader().getKeyID()));
        } catch (Exception e) {
            sendErro(ex, null, "203", "The CReq is not a JWE", String.valueOf(e.getMessage()));
            return;
        }
        String acsTransID = cReqJwe.getHeader().getKeyID();
        if (challenge == null) {
            sendErro(ex, null, "301", "Transaction ID not recognised", "acsTransID");
            return;
        }
        try {
            cReqJwe.decrypt(new DirectDecrypter(challenge.key));
            cReq = JsonParser.parseString(cReqJwe.getPayload().toString()).getAsJsonObject();
        } catch (Exception e) {
            sendErro(ex, challenge, "302", "Data decryption failure", String.valueOf(e.getMessage()));
            return;
        }
        if (!"CReq".equals(str(cReq, "messageType")) || !acsTransID.equals(str(cReq, "acsTransID"))
                || !challenge.threeDSServerTransID.equals(str(cReq, "threeDSServerTransID"))
                || !challenge.sdkTransID.equals(str(cReq, "sdkTransID"))) {
            sendErro(ex, challenge, "203", "Format or value of one or more data elements is invalid",
                    "messageType, acsTransID, threeDSServerTransID or sdkTransID");
            return;
        }
        JsonObject cRes = new JsonObject();
        cRes.addProperty("messageType", "CRes");
        cRes.addProperty("messageVersion", challenge.messageVersion);
        cRes.addProperty("threeDSServerTransID", challenge.threeDSServerTransID);
        cRes.addProperty("acsTransID", acsTransID);
        cRes.addProperty("sdkTransID", challenge.sdkTransID);
        cRes.addProperty("acsCounterAtoS", String.format("%03d", challenge.acsCounter++));
        String entry = str(cReq, "challengeDataEntry");
        if (entry == null && str(cReq, "challengeCancel") == null) {
            cRes.addProperty("challengeCompletionInd", "N");
            cRes.addProperty("acsUiType", "01");
            cRes.addProperty("challengeInfoHeader", "Purchase authentication");
            cRes.addProperty("challengeInfoText", challenge.info);
            cRes.addProperty("challengeInfoLabel", "One-time code");
            cRes.addProperty("submitAuthenticationLabel", "Submit");
        } else {
            challenges.remove(acsTransID);
            cRes.addProperty("challengeCompletionInd", "Y");
            cRes.addProperty("transStatus", otp(acsTransID).equals(entry) ? "Y" : "N");
        }
        JWEObject cResJwe = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                .keyID(acsTransID).build(), new Payload(cRes.toString()));
        try {
            cResJwe.encrypt(new DirectEncrypter(challenge.key));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        send(ex, "application/jose;charset=utf-8", cResJwe.serialize());
    }

    /**
     * The ACS's error message, in plain JSON.
     */
    private static void sendErro(HttpExchange ex, Challenge challenge, String code, String description, String detail)
            throws IOException {
        JsonObject erro = new JsonObject();
        erro.addProperty("messageType", "Erro");
        erro.addProperty("messageVersion", challenge == null ? "2.1.0" : challenge.messageVersion);
        erro.addProperty("errorCode", code);
        erro.addProperty("errorComponent", "A");
        erro.addProperty("errorDescription", description);
        erro.addProperty("errorDetail", detail);
        erro.addProperty("errorMessageType", "CReq");
        send(ex, "application/json;charset=utf-8", erro.toString());
    }

    /**
     * {responseCode, responseMessage}: "0" when the order is the merchant's, else "-1".
     */
    private JsonObject notify(JsonObject req) {
        boolean known = str(req, "orderId") != null && String.valueOf(str(req, "merchantId")).equals(orders.get(str(req, "orderId")));
        JsonObject reply = new JsonObject();
        reply.addProperty("responseCode", known ? "0" : "-1");
        reply.addProperty("responseMessage", known
                ? "Order " + str(req, "orderId") + " closed with 3DS result " + str(req, "result") : "Order not found");
        return reply;
    }

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
