package com.dratetia.support.ad.base;

/**
 * How an ad is shown. The code is what the offer cache stores and the ad reports send; the
 * download manager ranks the forms in this order, REWARD first.
 */
public enum AdFormType {
    /**
     * The declared order is the ranking, so reordering the constants changes it. Codes run "1" to
     * "6".
     */
    REWARD("1"),
    INTERSTITIAL("2"),
    FULL("3"),
    INFO("4"),
    BANNER("5"),
    SPLASH("6");

    private final String code;

    AdFormType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
