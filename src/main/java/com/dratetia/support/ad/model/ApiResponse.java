package com.dratetia.support.ad.model;

/**
 * Common response fields. Both are null when the payload omits them.
 */
public class ApiResponse {

    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
