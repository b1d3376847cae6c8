package com.dratetia.support.ad.model;

/**
 * One SDK-level ad entry nested inside AdInfo. Every getter may return null when its key is
 * absent. sdkId and sdkScreenShot are boxed Integers, so unboxing them without a null check
 * throws.
 */
public final class SdkAdInfo {

    private String ext;
    private String imgURL;
    private String reportShowPercent;
    private String sdkExt;
    private Integer sdkId;
    private Integer sdkScreenShot;
    private String showURL;
    private SupplierAdvert supplierAdvert;
    private String userAgent;

    public final String getExt() {
        return ext;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final String getReportShowPercent() {
        return reportShowPercent;
    }

    public final String getSdkExt() {
        return sdkExt;
    }

    public final Integer getSdkId() {
        return sdkId;
    }

    public final Integer getSdkScreenShot() {
        return sdkScreenShot;
    }

    public final String getShowURL() {
        return showURL;
    }

    public final SupplierAdvert getSupplierAdvert() {
        return supplierAdvert;
    }

    public final String getUserAgent() {
        return userAgent;
    }
}
