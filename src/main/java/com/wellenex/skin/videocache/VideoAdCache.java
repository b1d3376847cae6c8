/*
 * Holds a price-sorted pool of preloaded video ads for one bidding id and reports bid outcomes to
 * AdBiddingHelper. Call init before preload; otherwise the blank id makes preload return at once.
 * A loaded ad enters the pool through ShowResultCallback and add, which sorts the list and trims
 * it to the configured limit. getFirstVideo peeks at the best showable entry, while takeReadyVideo
 * removes it and reports a win. Purged and trimmed entries are reported as losses against
 * VideoAdManager's best ad.
 */
package com.wellenex.skin.videocache;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import android.app.Activity;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.bidding.AdBiddingHelper;
import com.dratetia.support.ad.business.listener.AdShowListener;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.model.GdtBidding;
import com.dratetia.support.ad.request.AdIdsCallback;
import com.dratetia.support.ad.request.AdRequestType;
import com.dratetia.support.clutils.utils.ActivityUtils;
import com.tormeren.gameshell.config.OnlineParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoAdCache {
    private Activity activity;
    /**
     * This lifetime is handed to each new AdCacheModel; the default of 1,800,000 ms is 30 minutes.
     */
    private long cacheTimeMs = 1800_000;
    private String biddingId = "";
    /**
     * Re-sorted by PriceComparator after each add, so the highest price sits at index 0.
     * getVideoList returns this live list, not a copy.
     */
    private final ArrayList<AdCacheModel> videoList = new ArrayList<AdCacheModel>();

    private final void removeExpired() {
        Iterator<AdCacheModel> it = this.videoList.iterator();
        while (it.hasNext()) {
            AdCacheModel next = it.next();
            // An entry is kept when it is both unexpired and loaded. Each removed entry is
            // reported as a lost bid, unless its own ad data or the best ad's data is null.
            if (!(next.isNotExpired() && next.isLoaded())) {
                it.remove();
                AdData removedAd = next.getAdData();
                AdCacheModel bestAd = VideoAdManager.INSTANCE.getBestAd();
                AdData bestAdData = bestAd == null ? null : bestAd.getAdData();
                if (removedAd != null && bestAdData != null) {
                    AdBiddingHelper.INSTANCE.notifyBidResult(bestAdData, removedAd, false);
                }
            }
        }
    }

    // Cache limit from remote config, 3 when missing, blank or invalid
    private final int getMaxCacheCount() {
        // A non-numeric value throws and falls back to 3. A value of 0 or below makes add drop an
        // entry on every call.
        try {
            String configValue = OnlineParams.getString("ad_cache_bidding_number");
            if (configValue != null) {
                if (!StringsKt.isBlank(configValue)) {
                    return Integer.parseInt(configValue);
                }
            }
        } catch (Throwable th) {
        }
        return 3;
    }

    public final void init(String biddingId, Activity activity, long cacheTimeMs) {
        this.cacheTimeMs = cacheTimeMs;
        this.activity = activity;
        this.biddingId = biddingId;
    }

    public final void add(AdCacheModel adCacheModel) {
        this.videoList.add(adCacheModel);
        if (this.videoList.size() > 1) {
            CollectionsKt.sortWith(this.videoList, new PriceComparator());
        }
        // The over-limit entry is reported as lost and removed.
        if (this.videoList.size() > getMaxCacheCount()) {
            // Because the list was just sorted, the last entry is the cheapest or priceless one.
            // For example, with a limit of 3, prices 5, 4, 3 plus a new 6 drop the 3. Only one
            // entry goes per add, even if the limit has shrunk.
            AdData lastAdData = this.videoList.remove(this.videoList.size() - 1).getAdData();
            AdCacheModel bestAd = VideoAdManager.INSTANCE.getBestAd();
            AdData adData = bestAd == null ? null : bestAd.getAdData();
            if (lastAdData != null && adData != null) {
                AdBiddingHelper.INSTANCE.notifyBidResult(adData, lastAdData, false);
            }
        }
    }

    public final ArrayList<AdCacheModel> getVideoList() {
        return this.videoList;
    }

    /**
     * Purges stale entries first, then returns the highest-priced entry whose canShow is true
     * without removing it, or null.
     */
    public final AdCacheModel getFirstVideo() {
        removeExpired();
        for (AdCacheModel model : this.videoList) {
            if (model.canShow()) {
                return model;
            }
        }
        return null;
    }

    /**
     * Takes the first entry that can show out of the pool; only that one is reported as a winning
     * bid.
     */
    public final AdCacheModel takeReadyVideo(AdShowListener adShowListener, Function0<Unit> loadNewAd) {
        Iterator<AdCacheModel> it = this.videoList.iterator();
        while (it.hasNext()) {
            AdCacheModel next = it.next();
            if (next.canShow()) {
                it.remove();
                AdData adData = next.getAdData();
                if (adData != null) {
                    // The same ad is passed as winner and subject, which marks it as the winning
                    // bid.
                    AdBiddingHelper.INSTANCE.notifyBidResult(adData, adData, true);
                }
                next.setShowListener(adShowListener);
                // The listener and callback are attached after removal from the pool, so the
                // returned model no longer counts toward the cache limit.
                next.setLoadNewAdCallback(new LoadAdCallback(loadNewAd));
                return next;
            }
        }
        return null;
    }

    public final void preload() {
        removeExpired();
        if (StringsKt.isBlank(this.biddingId)) {
            return;
        }
        // Only a successful load is handled. No-ads and failure callbacks do nothing, so no retry
        // happens here.
        AdSdkManager.INSTANCE.loadAds(new String[]{this.biddingId}, new AdIdsCallback() {

            @Override
            public void onAdsLoaded(List<? extends AdData> list) {
                if (list.isEmpty()) {
                    return;
                }
                // Only the first returned ad is considered; the rest of the list is ignored.
                AdData adData = list.get(0);
                VideoAdCache videoAdCache = VideoAdCache.this;
                ExtraInfo ext = adData.getExt();
                String token;
                GdtBidding gdtBidding;
                if (ext != null && (gdtBidding = ext.getGdtBidding()) != null) {
                    token = gdtBidding.getToken();
                } else {
                    token = null;
                }
                // Only cache ads that carry a bidding token while the activity is still usable
                boolean hasToken = token != null && !StringsKt.isBlank(token);
                AdData readyAd = hasToken && !ActivityUtils.isFinishedOrDestroyed(videoAdCache.activity) ? adData : null;
                if (readyAd != null) {
                    Activity activity = videoAdCache.activity;
                    if (activity != null) {
                        // The model starts unloaded. It joins videoList only through
                        // ShowResultCallback once loadAd reports success.
                        AdCacheModel adCacheModel = new AdCacheModel(activity, videoAdCache.biddingId, null, videoAdCache.cacheTimeMs, false);
                        adCacheModel.loadAd(adData, false, new ShowResultCallback(videoAdCache, adCacheModel));
                    }
                }
            }

            @Override
            public void onNoAds() {
            }

            @Override
            public void onAdsFailed(String[] ids, String message, Throwable error) {
            }
        }, AdRequestType.Cache.INSTANCE, true);
    }
}
