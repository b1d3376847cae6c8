package com.alipay.sdk.app;

/**
 * The status of a payment result, with its code and the memo shown for it.
 */
public enum ResultStatus {
    CANCELED(6001, "用户取消"),
    FAILED(4000, "系统繁忙，请稍后再试");

    private final int code;
    private final String memo;

    ResultStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public int getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * An unknown code gives FAILED.
     */
    public static ResultStatus fromCode(int code) {
        // The scan is linear over the constants, and each code belongs to one constant only.
        for (ResultStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        // Any code that matches no constant falls back to FAILED, never to null.
        return FAILED;
    }
}
