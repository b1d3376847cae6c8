package com.dratetia.support.ad.model;

import java.util.List;

/**
 * Supplier-side ad data, reachable from both AdInfo and SdkAdInfo. The URL lists are returned
 * exactly as parsed and may be null rather than empty. Callers must check for null before
 * iterating.
 */
public final class SupplierAdvert {

    private String actionDesc;
    private String adLogo;
    private String advertId;
    /**
     * The boxed Integer fields autoOpen, closeWait, dspId, jscriptType, render and skipWait stay
     * null when their keys are missing. Unboxing them directly throws NullPointerException.
     */
    private Integer autoOpen;
    private String avatar;
    private List<String> clickUrls;
    private Integer closeWait;
    private String deepLink;
    private String displayType;
    private List<String> dplinkTryUrls;
    private List<String> dplinkUrls;
    private Integer dspId;
    private List<String> dweUrls;
    private List<String> dwsUrls;
    private String extraLogo;
    private String extraTitle;
    /**
     * imgURL holds a single image and imgUrls holds a list. They are filled from different keys
     * and are not kept in sync.
     */
    private String imgURL;
    private List<String> imgUrls;
    private List<String> instUrls;
    private String jscript;
    private String jscript2;
    private Integer jscriptType;
    private String macroCloseTag;
    private String macroOpenTag;
    private String nickname;
    private String packageName;
    private List<String> playUrls;
    private Integer render;
    private List<String> showUrls;
    private Integer skipWait;

    public final String getActionDesc() {
        return actionDesc;
    }

    public final String getAdLogo() {
        return adLogo;
    }

    public final String getAdvertId() {
        return advertId;
    }

    public final Integer getAutoOpen() {
        return autoOpen;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final List<String> getClickUrls() {
        return clickUrls;
    }

    public final Integer getCloseWait() {
        return closeWait;
    }

    public final String getDeepLink() {
        return deepLink;
    }

    public final String getDisplayType() {
        return displayType;
    }

    public final List<String> getDplinkTryUrls() {
        return dplinkTryUrls;
    }

    public final List<String> getDplinkUrls() {
        return dplinkUrls;
    }

    public final Integer getDspId() {
        return dspId;
    }

    public final List<String> getDweUrls() {
        return dweUrls;
    }

    public final List<String> getDwsUrls() {
        return dwsUrls;
    }

    public final String getExtraLogo() {
        return extraLogo;
    }

    public final String getExtraTitle() {
        return extraTitle;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final List<String> getImgUrls() {
        return imgUrls;
    }

    public final List<String> getInstUrls() {
        return instUrls;
    }

    public final String getJscript() {
        return jscript;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final Integer getJscriptType() {
        return jscriptType;
    }

    public final String getMacroCloseTag() {
        return macroCloseTag;
    }

    public final String getMacroOpenTag() {
        return macroOpenTag;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final List<String> getPlayUrls() {
        return playUrls;
    }

    public final Integer getRender() {
        return render;
    }

    public final List<String> getShowUrls() {
        return showUrls;
    }

    public final Integer getSkipWait() {
        return skipWait;
    }
}
