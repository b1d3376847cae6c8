package com.dratetia.support.ad.base;

import android.content.pm.PackageManager;

import androidx.annotation.WorkerThread;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.db.AdDatabase;
import com.dratetia.support.ad.model.AdModel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Process-wide singleton that persists downloadable ads into AdDatabase off the calling thread.
 */
public final class AdDownloadManager {

    public static final AdDownloadManager INSTANCE = new AdDownloadManager();

    private AdDownloadManager() {
    }

    /**
     * The executor is created on first use by the factory, not at class load.
     */
    private static final Lazy executorHolder = LazyKt.lazy(() ->
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));

    private final ThreadPoolExecutor getExecutor() {
        return (ThreadPoolExecutor) executorHolder.getValue();
    }

    /**
     * Ranks form types from 1 (reward) to 5 (banner). Any other or null code ranks 6, the lowest.
     */
    private final int getAdFormTypeCode(String code) {
        return Intrinsics.areEqual(code, AdFormType.REWARD.getCode()) ? 1 :
                Intrinsics.areEqual(code, AdFormType.INTERSTITIAL.getCode()) ? 2 :
                        Intrinsics.areEqual(code, AdFormType.FULL.getCode()) ? 3 :
                                Intrinsics.areEqual(code, AdFormType.INFO.getCode()) ? 4 :
                                        Intrinsics.areEqual(code, AdFormType.BANNER.getCode()) ? 5 : 6;
    }

    /**
     * Ranks ad sources from 1 to 3 for the three known SDKs. Anything else, including null, ranks
     * 4.
     */
    private final int getAdSourceTypeCode(String code) {
        return Intrinsics.areEqual(code, AdSourceType.PANGlE.getCode()) ? 1 :
                Intrinsics.areEqual(code, AdSourceType.GDT.getCode()) ? 2 :
                        Intrinsics.areEqual(code, AdSourceType.KS.getCode()) ? 3 : 4;
    }

    /**
     * A null model counts as unknown form and source, ranks 6 and 4. So when no ad is stored for
     * the bundle, any new ad passes. The new ad must be at least as good on both axes, e.g.
     * reward/GDT (1,2) replaces interstitial/GDT (2,2), but not interstitial/PANGlE (2,1).
     */
    private final boolean isWithinPriority(AdModel currentModel, AdModel existingModel) {
        int currentForm = getAdFormTypeCode(currentModel == null ? null : currentModel.getAdFormType());
        int existingForm = getAdFormTypeCode(existingModel == null ? null : existingModel.getAdFormType());
        int currentSource = getAdSourceTypeCode(currentModel == null ? null : currentModel.getAdSourceType());
        int existingSource = getAdSourceTypeCode(existingModel == null ? null : existingModel.getAdSourceType());

        return currentForm <= existingForm && currentSource <= existingSource;
    }

    public final void submitProvider(AdProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        getExecutor().execute(() -> processProvider(provider));
    }

    @WorkerThread
    public final boolean isAppInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageManager pm = AdSdkManager.INSTANCE.getConfig().getApplication().getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * A blank bundle is ignored. Errors while queuing, such as a rejected task, are swallowed, so
     * the path may silently never be saved.
     */
    public final void updateSavePath(String adBundle, String savePath) {
        Intrinsics.checkNotNullParameter(adBundle, "adBundle");
        if (StringsKt.isBlank(adBundle)) {
            return;
        }
        try {
            AdDownloadManager.INSTANCE.getExecutor().execute(() -> updateSavePathInternal(adBundle, savePath));
        } catch (Throwable th) {
            // 提交失败时忽略异常
        }
    }

    private static final void updateSavePathInternal(String adBundle, String savePath) {
        AdDatabase db = AdDatabase.INSTANCE;
        AdModel adModel = db.findByBundle(adBundle);
        if (adModel != null) {
            String path = adModel.getSavePath();
            // An existing non-blank save path is kept. Only the first recorded path sticks.
            if (path != null && !StringsKt.isBlank(path)) {
                return;
            }
            adModel.setSavePath(savePath);
            db.update(adModel);
        }
    }

    /**
     * Skips ads with no model, ads when caching is off, and ads whose app is already installed.
     * Otherwise it stores the ad if it ranks no worse than the cached one for the same bundle.
     */
    private static final void processProvider(AdProvider provider) {
        AdModel providerModel = provider.getAdModel();
        if (providerModel == null || !AdRepository.INSTANCE.isCacheEnabled() || AdDownloadManager.INSTANCE.isAppInstalled(providerModel.getAdBundle())) {
            return;
        }

        AdDownloadManager manager = AdDownloadManager.INSTANCE;
        AdDatabase db = AdDatabase.INSTANCE;
        if (manager.isWithinPriority(providerModel, db.findByBundle(providerModel.getAdBundle()))) {
            db.insert(providerModel);
        }
    }
}
