package com.ralvolix.sdk.config;

public class ConfigurationManager {
    /**
     * The URLs below are built from this route when the class loads, so changing it later leaves
     * them unchanged.
     */
    public static String paySDKApiRoute = "paysdk-api";

    //PD Production URl
    public static String paydollarProductionUrl = "https://www.paydollar.com/" + paySDKApiRoute;

    //PD Sandbox URL
    public static String paydollarSandboxUrl = "https://test.paydollar.com/" + paySDKApiRoute;

    //PP Production URl
    public static String pesopayProductionUrl = "https://www.pesopay.com/" + paySDKApiRoute;

    //PP Sandbox URL
    public static String pesopaySandboxUrl = "https://test.pesopay.com/" + paySDKApiRoute;

    //SP Production URl
    public static String siampayProductionUrl = "https://www.siampay.com/" + paySDKApiRoute;

    //SP Sandbox URL
    public static String siampaySandboxUrl = "https://test.siampay.com/" + paySDKApiRoute;

    /**
     * 16 ASCII characters, which is 16 bytes, the AES block length.
     */
    public static String initialVector = "FPSQrCodeUrlVect";
    //base64 key
    public static String aesKey = "AES_KEY_PLACEHOLDER";
    /*
     Timeout interval value
     Default - 90 sec
     */
    public static int timeoutIntervals = 90000;

}
