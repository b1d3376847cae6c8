package com.dratetia.support.ad.base;

import androidx.annotation.WorkerThread;

import com.dratetia.support.ad.db.AdDatabase;
import com.dratetia.support.ad.model.AdModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Read-side facade over AdDatabase plus the global caching switch.
 */
public final class AdRepository {

    public static final AdRepository INSTANCE = new AdRepository();

    /**
     * Not volatile and not synchronized, so a change made on one thread may not be seen at once by
     * the download manager's worker threads.
     */
    private static boolean cacheEnabled;

    private AdRepository() {
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Expired rows are purged only when caching is turned on. Turning it off leaves the stored
     * rows in place.
     */
    public final void setCacheEnabled(boolean enabled, long expiryMillis) {
        cacheEnabled = enabled;
        if (enabled) {
            evictExpired(expiryMillis);
        }
    }

    public final void evictExpired(long expiryMillis) {
        AdDatabase.INSTANCE.deleteExpired(expiryMillis);
    }

    @WorkerThread
    public final boolean isBundleCached(String adBundle) {
        Intrinsics.checkNotNullParameter(adBundle, "adBundle");
        return AdDatabase.INSTANCE.hasBundle(adBundle);
    }

    @WorkerThread
    public final boolean isSourceTypeCached(String adSourceType) {
        Intrinsics.checkNotNullParameter(adSourceType, "adSourceType");
        return AdDatabase.INSTANCE.hasSourceType(adSourceType);
    }

    @WorkerThread
    public final AdModel getCachedAd(String adBundle) {
        Intrinsics.checkNotNullParameter(adBundle, "adBundle");
        return AdDatabase.INSTANCE.findByBundle(adBundle);
    }

    @WorkerThread
    public final List<AdModel> getAllCachedAds() {
        return AdDatabase.INSTANCE.findAll();
    }

    @WorkerThread
    public final List<AdModel> getCachedAdsByForm(String formType) {
        Intrinsics.checkNotNullParameter(formType, "formType");
        return AdDatabase.INSTANCE.findByForm(formType);
    }

    @WorkerThread
    public final List<AdModel> getCachedAdsBySource(String sourceType) {
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        return AdDatabase.INSTANCE.findBySource(sourceType);
    }
}
