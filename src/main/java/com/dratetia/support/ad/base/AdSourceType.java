package com.dratetia.support.ad.base;

/**
 * The ad SDK an ad comes from. The code is what the offer cache stores; the source name is the
 * SDK's short name in ad reports, switch flags and the source registry ("tt", "gt", "ks").
 */
public enum AdSourceType {
    /**
     * The code and source name are stored and sent outside the app, so a changed value won't match
     * what was saved earlier.
     */
    PANGlE("1", "tt"),
    GDT("2", "gt"),
    KS("3", "ks");

    private final String code;
    private final String sourceName;

    AdSourceType(String code, String sourceName) {
        this.code = code;
        this.sourceName = sourceName;
    }

    public String getCode() {
        return code;
    }

    public String getSourceName() {
        return sourceName;
    }
}
