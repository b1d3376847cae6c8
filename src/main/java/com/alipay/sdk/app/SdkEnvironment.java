package com.alipay.sdk.app;

/**
 * Whether the library talks to the sandbox gateway instead of the configured one.
 */
public class SdkEnvironment {
    /**
     * Static, so one setting holds for the whole process; false until setSandbox(true).
     */
    private static boolean sandbox;

    public static boolean isSandbox() {
        return sandbox;
    }

    public static void setSandbox(boolean value) {
        sandbox = value;
    }
}
