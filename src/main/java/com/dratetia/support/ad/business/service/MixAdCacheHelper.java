package com.dratetia.support.ad.business.service;

import android.content.Context;
import android.view.ViewGroup;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.request.AdIdsCallback;
import com.dratetia.support.ad.request.AdRequestType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps one ad view per ad id, made from the ad server's ad for that id. Asking for an id with no
 * view yet requests its ad (once at a time) and answers null; the view, as wide as asked, is
 * there for the next call. Called on the main thread.
 */
public final class MixAdCacheHelper {
    public static final MixAdCacheHelper instance = new MixAdCacheHelper();

    private final Map<String, MixedSingleAdView> views = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    private Function1<? super MixedSingleAdView, Unit> onAdClickListener;

    private MixAdCacheHelper() {
    }

    public MixedSingleAdView getCachedAdView(Context context, String adId, int width) {
        MixedSingleAdView view = views.get(adId);
        // loading.add returns false while a request for the id is still out, so one id is never
        // requested twice at a time.
        if (view == null && loading.add(adId)) {
            load(context, adId, width);
        }
        // Null on the first call for an id; the view appears only after its load has finished.
        return view;
    }

    /** Called with the view of an ad that was clicked, for every view of the cache. */
    public void setOnAdClickListener(Function1<? super MixedSingleAdView, Unit> listener) {
        onAdClickListener = listener;
    }

    private void load(Context context, String adId, int width) {
        AdSdkManager.INSTANCE.loadAds(new String[]{adId}, new AdIdsCallback() {
            @Override
            public void onAdsLoaded(List<? extends AdData> ads) {
                loading.remove(adId);
                // The view keeps the context of the first call and stays in the cache for the life
                // of the process.
                MixedSingleAdView view = new MixedSingleAdView(context);
                // The width asked for on the first call is kept, even if later calls ask for
                // another.
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                // loadAds sends empty answers to onNoAds, so the list here has at least one ad.
                view.setAd(ads.get(0));
                view.setOnClickListener(v -> {
                    // The listener is read at click time, so one set later also applies to views
                    // already built.
                    if (onAdClickListener != null) {
                        onAdClickListener.invoke(view);
                    }
                });
                views.put(adId, view);
            }

            @Override
            public void onAdsFailed(String[] ids, String message, Throwable error) {
                // Failure and no ad only clear the flag, so the next call for this id requests it
                // again.
                loading.remove(adId);
            }

            @Override
            public void onNoAds() {
                loading.remove(adId);
            }
        }, AdRequestType.Cache.INSTANCE, false);
    }
}
