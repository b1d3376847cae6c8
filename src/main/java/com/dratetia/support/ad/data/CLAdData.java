package com.dratetia.support.ad.data;

/**
 * The ad server's own video ad (videoUrl), from a zone's plain answer without an SDK entry; also
 * the data provider of this kind.
 */
public final class CLAdData extends BaseAdData implements SdkAdProvider {

    public CLAdData() {
        // Passes no sdkId, since this kind has no per-SDK entry in the ad server's answer.
        super(null);
    }

    @Override
    protected BaseAdData newAdData() {
        // Each call returns a fresh instance of this same kind.
        return new CLAdData();
    }
}
