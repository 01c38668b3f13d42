/*
 * Builds a JWE compact serialization over the device data string, wrapping a random key with
 * RSA-OAEP-256 and encrypting the content with A128CBC-HS256. getJWE picks an RSA modulus and
 * exponent by key ID and environment, and createPublicKey turns that hex pair into a PublicKey.
 * The private constructor does all the encryption and stores the five encoded parts in fields,
 * which getJWESerialization joins with dots. Each instance is built and serialized once inside
 * getJWE, and any failure along that path yields an empty string rather than an exception.
 */
package com.ralvolix.sdk.integration.xecure3ds;

import android.util.Base64;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.integration.PaySDKImplementation;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class RsaOaep256A128CbcHs256 {

    /**
     * The five JWE parts, each base64url text without padding or line breaks; the constructor
     * fills them only after every step has finished.
     */
    private String protectedHeader;
    private String encryptedKey;
    private String initializationVector;
    private String ciphertext;
    private String authenticationTag;

    private String getProtectedHeader() {
        return protectedHeader;
    }

    private void setProtectedHeader(String protectedHeader) {
        this.protectedHeader = protectedHeader;
    }

    private String getEncryptedKey() {
        return encryptedKey;
    }

    private void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    private String getInitializationVector() {
        return initializationVector;
    }

    private void setInitializationVector(String initializationVector) {
        this.initializationVector = initializationVector;
    }

    private String getCiphertext() {
        return ciphertext;
    }

    private void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    private String getAuthenticationTag() {
        return authenticationTag;
    }

    private void setAuthenticationTag(String authenticationTag) {
        this.authenticationTag = authenticationTag;
    }


    /**
     * Returns the serialized JWE for the given key ID, or an empty string when anything throws.
     * Three IDs are recognized. The first two moduli differ between production and other
     * environments, while the third is the same in both.
     */
    static String getJWE (String keyID) {

        EnvBase.EnvType environment = PaySDKImplementation.getEnv();

        // Only PRODUCTION counts as production. Every other environment gets the non-production
        // moduli and, for the second key, the exponent written without a leading zero.
        boolean isProduction = environment.equals(EnvBase.EnvType.PRODUCTION);

        /* Modulus: production key or staging key */
        String key1 = isProduction
                ? "00D9611B5CB4B7808E8B398F776CFECACFA10EF4BD505E5AFC97E7D390959995D27A42EC19D5CBF8DFAF6D7E3789F0EE70489883715C3B78D74E3FBDCB7C0B701E54E75276F47BD20B4D38A97396E436701EBE872B2400ACAE9890F23048F6DB6972A2947898335B821EDB9CA98AB2ABA150F8D9BE04D222022B6719E507C3E014B35277EDA7806A87C01FA46BC6D65ADE09A0F9DEAAECCB949469D63F35A79418E92A74FBC348DA0321DADB131C2765A4855268D04F5B2F2B032A1A8D8616B809E1C50B129E0D363E6B81AF184D367B5E8E4C6E51EB2E948F3A625EBF7D0A5A2FC171BBED08D60D5814E0ED43333F770A310D6918BBC6D8F82F15365246F1F74339E025182B0D860E27A923F5ABDEFBAC8E385AA3F34642B87D0DBA0B7698C4B7737F8D92C6B0FBA1F77103EC13F1AFE738DFB0A95E461105B44D60CAB7548350CC82EF28FD884A33B140AA45D49FBE33C28445831DCC8B939A19341B83E365C09811E2C5475C2578B3D6FC3E39DE2E1CD6327DF9DD2140445F5D9CEECB0C1AAAB53E9696D26ED73F71D997B4515359BF12867320A42E8772DBD3BC8FDFCC199F1239252EE14E8D1EB79B2AEB9FF4586D9FA3EA438A69921CBAB11797795E4D5467D5A43618E5900A116A936203142D6A50D8FCB8046A45CC17B4EE35E4CAE951A682AFCF5E225DE034A2AD7A73DE03AC5617D239AB58B794E1AFD309940B148B"
                : "0094545FB41724ED8DB7F3B49DCC7BD3616617913CF95D3627030632FAEC4321F70A446CEE91CEE9881879E89DAB58EE7F65A34AF3A086C3454C2D636EC3E74856807F7A1B5C994198ACACB28AFAC07D0C66BAC504F3F8E42A624B1324D0775D8BE0685001C6CADAFC61CEA41A55A3B1F5C478BCCF48E7C527ADF6C1604AFFC51AA9C22E71AAA2AF6A457A887CC9A56F00467932485C2030440389310CDF7E5B03BBB2F85E9B634A108A6AEAEBC87C4B3FD1F981B857A361BB6EEF99D54FDBEE03B2990E656339A50DFCFB5DA677FF50B1217D0828B8775EA0B93C5FB0F784306BFBD3CE9CBD64CBF0173F2C96CE8EFA079E262B756C6DAFEF926387493A8C167B";
        String key2 = isProduction
                ? "00C43BDC3743C145346FE246416E980F5BC7BF83A576BAEA679FAC168E03740557A4DEAC46798CA9877EA86659BF4F7F0F66C59556D11B3E98F78DB3EA31C72C16ABB6B261BEA7E816133D3AEE4363348B863153B3E0377D27FC11368E1A1CD6C0BE0CEDE2EF3DC9F30AF16F15FFF3904DED7DBB7CFBBE1ED2AD155AC1F8FE0A6D284259A95C90D53216731EF3062AC573C3288632C23EDBD28AC78D60791CDCFA3DD2A5CB736EEFD6E559407190856EC9EAE6C42F635DFDF2DEF8D37EBD70A58F64DB889270DAEE2CC00A6996E05D458018A83EBA606CA20833042FE657F29E611F86F49A06BE9506DC141B6595A7523BE754326752C58D80E58DB6E4965CC08F"
                : "8C837B6265429AB1CABE709AEB591CF62057FD56C894507CEF5DF77BFA84164F3FEF72A57B498BCCE59537C48FC7B279B85677AD94AE4A1D6D60C618760D5FC3E75B8B5DBCA677B2526DDCF9D1F2B0E3AEC5082F59EEC5D80A1FBF1C150FAB1ED4A12FACCC706B06B143ED968929A4F737153774635D012CDE3AA6904877BD7B48EA05AA36D4A19328B1EF0D29B07D8AD5F1DA64979A8A86189D599CFDDA47C90BB32C80CF1D6D825785BD89723DDD6F418E4BAB018826767F0DFA05DB6373154D2BC57DE1BD12FD5F97C08DDC0DB9BBF92B304BA8308761EAD09DE08408794DECEE051E1F928A0D3B9C8F37ADB30820DBB0086932B448BDAC2A1525AE49EAF1";
        String key3 = "9AA21BCB5C69B766B6510FDDA531492F01C5907627264669E94C2FC54EB8CC50658B7241C2A51CE584B4D8A2005172AAFA2722B51AE1C300A5E5688AC987E601A060A98D8290A21B2E55166B6DB76AB6EF272356C6A7A87B6C5C8C33C0E663924F43DE51FC1405188F8E4383253905B7D94881D8C356B01B817594FDC5F8B3BE7D35039569055692864AB19D90105866A1BA5D1A93DEAC92BD1FB96DF40FEE7B32669B4EB3011BC1DD5B3DB9F732AE402B22EEBD305DA47B3A02710C9155423E281389CB4586A766804C28C6D434CCCE238133D7CEBE6B8635835F57F577F0A115A5CE08A52F0D19BE5575DA85426841A19103DC5955150E978A95CFC977BDDF";

        String modulus = "";
        String exp = "";

        String moduli [] = new String [3];
        moduli[0]= key1;
        moduli[1] = key2;
        moduli[2] = key3;

        try {

            int keyPosition;

            // An unknown ID falls to keyPosition -1, which leaves modulus and exponent empty.
            // createPublicKey then rejects the empty hex and returns null instead of a key.
            switch (keyID) {
                case "F000000000":
                    keyPosition = 0;
                    break;
                case "F000000001":
                    keyPosition = 1;
                    break;
                case "F000000002":
                    keyPosition = 2;
                    break;
                default:
                    keyPosition = -1;
            }

            switch (keyPosition) {
                case 0:
                    modulus= moduli[0];
                    exp = "010001";
                    break;
                case 1:
                    modulus= moduli[1];
                    // A leading zero does not change the value BigInteger parses from hex, so both
                    // exponent spellings give the same number.
                    exp = isProduction ? "010001" : "10001";
                    break;
                case 2:
                    modulus= moduli[2];
                    exp = "10001";
                    break;
                default:
                    modulus= "";
                    exp = "";
            }

            PublicKey generatedPublickey = createPublicKey(modulus, exp);
            // The payload is the string form of the shared device data, turned into bytes with the
            // platform default charset.
            String message = DeviceDataUtil.deviceData.toString();
            RsaOaep256A128CbcHs256 jwe = new RsaOaep256A128CbcHs256(generatedPublickey, message.getBytes());
            return jwe.getJWESerialization();

        } catch (Exception e) {
            // Every exception, from key building, cipher lookup or encryption, ends here as an
            // empty string, so callers see failure only as an empty result.
            return "";
        }

    }

    /**
     * Joins the five parts with dots in JWE compact order: header, encrypted key, IV, ciphertext,
     * tag.
     */
    private String getJWESerialization() {
        return getProtectedHeader() + "." + getEncryptedKey() + "." + getInitializationVector() + "." + getCiphertext() + "."+ getAuthenticationTag();
    }
    /**
     * Runs the whole flow: fresh key material and IV, an RSA wrap of the key material, padded
     * AES-CBC encryption, then an HMAC tag over the header, IV, ciphertext and a length block.
     */
    private RsaOaep256A128CbcHs256(PublicKey publicKey, byte[] message) throws Exception{

        SecureRandom secureRandom = new SecureRandom();
        // 32 bytes because A128CBC-HS256 needs a 16-byte HMAC key followed by a 16-byte AES key.
        byte[] keyMaterial = new byte[32];

        secureRandom.nextBytes(keyMaterial);
        /* Divide Key Material to MAC Key and Encryption Key */
        byte[] macKey = Arrays.copyOfRange(keyMaterial,0,16);
        byte[] encKey = Arrays.copyOfRange(keyMaterial,16,32);
        /* Generate IV */
        byte[] iv = new byte[16];
        secureRandom.nextBytes(iv);
        String initializationVector = Base64.encodeToString(iv,Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
        /* RSA-OAEP-256 encryption to encrypt Key Material */
        byte[] encryptedKeyMaterial = rsaOaep256Encrypt(publicKey,keyMaterial);
        String encryptedKeyMaterialInBase64 = Base64.encodeToString(encryptedKeyMaterial,Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
        /* encrypt ciphertext with AES128 CBC algorithm; the PKCS7 padding is added by hand below */
        Cipher aesEnc = Cipher.getInstance("AES/CBC/NoPadding");
        SecretKeySpec secretKey = new SecretKeySpec(encKey, "AES");
        aesEnc.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        // PKCS7: 1 to 16 bytes, each holding the count, so 41 bytes become 48 (seven 07 bytes) and
        // a length that is already a multiple of 16 gets a whole block of sixteen 0x10 bytes.
        int lastBlockPkcs7LengthByte = 16- message.length% 16;
        // Each byte is two hex digits, so 7 becomes 07, 12 becomes 0c and 16 becomes 10. The text
        // is repeated sixteen times below to build a full block of candidate padding bytes.
        String sPkcs7PaddingLengthByte = String.format("%02x", lastBlockPkcs7LengthByte);

        if (lastBlockPkcs7LengthByte < 10){
            sPkcs7PaddingLengthByte = "0"+lastBlockPkcs7LengthByte;
        }
        /* Manually pad plainText with the padding length byte before encryption */
        byte[] tmpPkcs7Padding = AP.hexStringToByteArray(
        sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+
                sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+
            sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+
        sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte+sPkcs7PaddingLengthByte);
        /* Append Pkcs7Padding to Plaintext */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(message);
        // Only the first N bytes are appended, where N is the count parsed back from hex.
        outputStream.write(Arrays.copyOfRange(tmpPkcs7Padding,0,Integer.parseInt(sPkcs7PaddingLengthByte, 16)));
        byte[] plaintextWithPkcs7Padding = outputStream.toByteArray();
        // With NoPadding the input must be a multiple of 16 bytes, which the appended padding
        // guarantees. The ciphertext then has the same length as the padded plaintext.
        byte [] ciphertext = aesEnc.doFinal(plaintextWithPkcs7Padding);
        String b64UrlCiphertext = Base64.encodeToString(AP.hexStringToByteArray(AP.bytesToHex(ciphertext)),Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
        /* AL value calculation */
        /* Convert protectedString to Hexadecimal*/
        String b64UrlProtectedHeader = Base64.encodeToString("{\"alg\":\"RSA-OAEP-256\",\"kid\":\"UUIDkeyidentifierforDS\",\"enc\":\"A128CBC-HS256\"}".getBytes(),Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP);
        // The header fed into the MAC is the base64url string, not the raw JSON.
        String hexProtectedString = AP.toHexadecimal(b64UrlProtectedHeader);
        // AL is the header length in bits: the hex length halved gives bytes, times 8 gives bits,
        // written in hex. A 100-byte header gives 800 bits, which is hex 320.
        String hexProtectedStringByteLength = Integer.toHexString(hexProtectedString.length()/2*8);
        final String hexAL = "0000000000000000";
        // Left-pads to 16 hex digits, a 64-bit big-endian value: 16 zeros plus 320 is 19
        // characters, and dropping the first 3 leaves 0000000000000320.
        String hexALInBytes = (hexAL + hexProtectedStringByteLength).substring(hexProtectedStringByteLength.length());
        /* Concatenate the Encoded Protection Header, Initialization Vector, Cipher Text and AL */
        byte[] tagInput = AP.hexStringToByteArray(hexProtectedString+AP.bytesToHex(iv)+AP.bytesToHex(ciphertext)+hexALInBytes);
        byte []output = AP.hmacSHA256(macKey,tagInput);
        // Only the first 16 of the 32 HMAC-SHA256 bytes form the tag, matching the 16-byte MAC key
        // size.
        byte [] tag = Arrays.copyOfRange(output,0,16);
        String tagInBase64 = Base64.encodeToString(tag, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        //set parameters
        this.setProtectedHeader(b64UrlProtectedHeader);
        this.setEncryptedKey(encryptedKeyMaterialInBase64);
        this.setInitializationVector(initializationVector);
        this.setCiphertext(b64UrlCiphertext);
        this.setAuthenticationTag(tagInBase64);
    }

    /* This function uses PKCS#1 v2.0 for RSA padding */
    private byte [] rsaOaep256Encrypt(PublicKey publicKey, byte [] message) throws Exception{

        try {
            // OAEP with SHA-256 and MGF1 wraps all 32 bytes of key material in one doFinal. Any
            // failure here is rethrown as NoSuchPaddingException without the original cause.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(message);

        } catch (Exception e) {
          throw new NoSuchPaddingException();
        }
    }

    /**
     * Parses the hex modulus and exponent. BigInteger with radix 16 and no sign character is never
     * negative, so a leading 00 on a modulus does not change the value. Returns null, after
     * printing the stack trace, on any failure such as empty or non-hex input.
     */
    private static PublicKey createPublicKey(String hexModulus, String hexPublicExponent) {
        try {
            BigInteger modulus = new BigInteger(hexModulus, 16);
            BigInteger publicExponent = new BigInteger(hexPublicExponent, 16);

            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            return fact.generatePublic(rsaPublicKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
