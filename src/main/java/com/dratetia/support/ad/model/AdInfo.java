package com.dratetia.support.ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdInfo {

    private String h5AfterVideo;
    private String hookHeaders;
    private String iconImgURL;
    private Integer imgHeight;
    private Integer imgType;
    private String imgURL;
    /**
     * imgURL and imgUrl are separate JSON keys with separate values. One never falls back to the
     * other, and openURL and openUrl work the same way.
     */
    private String imgUrl;
    private Integer imgWidth;
    private String jscript2;
    private String key;
    private String message;
    private String name;
    private String openURL;
    private String openURLType;
    private String openUrl;
    private String reportShowPercent;
    /**
     * sdkResponse and sdkResponse2 are the only fields with setters. Code outside the parser can
     * therefore replace them after parsing.
     */
    private SdkAdInfo sdkResponse;
    private List<SdkAdInfo> sdkResponse2;
    private String showURL;
    /**
     * The JSON key is "ad_source_mark", not the field name. Renaming the field keeps parsing
     * working, but changing the annotation does not.
     */
    @SerializedName("ad_source_mark")
    private String sourceMark;
    private Integer status;
    private SupplierAdvert supplierAdvert;
    private String text;
    private String title;
    private String type;
    private String userAgent;
    private String videoURL;
    /**
     * This reads the lowercase key "zoneid".
     */
    @SerializedName("zoneid")
    private Integer zoneId;

    public final String getH5AfterVideo() {
        return h5AfterVideo;
    }

    public final String getHookHeaders() {
        return hookHeaders;
    }

    public final String getIconImgURL() {
        return iconImgURL;
    }

    public final Integer getImgHeight() {
        return imgHeight;
    }

    public final Integer getImgType() {
        return imgType;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final Integer getImgWidth() {
        return imgWidth;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final String getKey() {
        return key;
    }

    public final String getMessage() {
        return message;
    }

    public final String getName() {
        return name;
    }

    public final String getOpenURL() {
        return openURL;
    }

    public final String getOpenURLType() {
        return openURLType;
    }

    public final String getOpenUrl() {
        return openUrl;
    }

    public final String getReportShowPercent() {
        return reportShowPercent;
    }

    public final SdkAdInfo getSdkResponse() {
        return sdkResponse;
    }

    public final List<SdkAdInfo> getSdkResponse2() {
        return sdkResponse2;
    }

    public final String getShowURL() {
        return showURL;
    }

    public final String getSourceMark() {
        return sourceMark;
    }

    public final Integer getStatus() {
        return status;
    }

    public final SupplierAdvert getSupplierAdvert() {
        return supplierAdvert;
    }

    public final String getText() {
        return text;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final String getVideoURL() {
        return videoURL;
    }

    public final Integer getZoneId() {
        return zoneId;
    }

    public final void setSdkResponse(SdkAdInfo sdkAdInfo) {
        sdkResponse = sdkAdInfo;
    }

    public final void setSdkResponse2(List<SdkAdInfo> list) {
        sdkResponse2 = list;
    }
}
