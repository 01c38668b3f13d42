package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's EnvUtils (not served by any registry here): remembers which
 * Alipay environment payments go to.
 */
public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}
