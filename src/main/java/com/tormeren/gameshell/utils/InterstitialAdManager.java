/*
 * Keeps per-ad-id pools of rendered full-screen interstitial ads and shows them on demand.
 * preloadAds maps the configured keys to ad ids, makes sure each id has a pool, and starts enough
 * loader requests to fill each pool up to the cache count. A PreloadAdListener adds its loader to
 * the pool once the ad renders. showAd takes the oldest pooled loader and records the caller's end
 * callback in endCallbacks; with an empty pool it requests a fresh ad, which ShowAdListener shows
 * as soon as it renders. Both listeners run the end callback on close or error, post AdStateEvent
 * 0 on show and 1 on close, and refill the pools after a close. All state is static, and showAd
 * needs currentActivity set by preloadAds or setActivity before it can fall back to a fresh
 * request.
 */
package com.tormeren.gameshell.utils;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.branonex.adstatistic.config.AdKeyMapper;

import com.tormeren.gameshell.config.OnlineParams;
import com.tormeren.gameshell.event.AdStateEvent;
import com.dratetia.support.ad.business.fullscreen.FullScreenAdLoader;
import com.dratetia.support.ad.business.listener.AdListener;
import com.dratetia.support.clutils.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class InterstitialAdManager {

    public static final InterstitialAdManager instance = new InterstitialAdManager();

    // Preloaded, rendered ads waiting to be shown, keyed by ad id.
    private static final Map<String, List<FullScreenAdLoader>> adPoolsByScene = new LinkedHashMap();
    /**
     * Holds the end callbacks of pooled loaders that are showing, keyed by loader; each entry is
     * removed when its ad closes or fails.
     */
    private static Map<FullScreenAdLoader, Function0<Unit>> endCallbacks = new LinkedHashMap();
    private static Activity currentActivity;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InterstitialAdManager() {
    }

    /**
     * Reads comma-separated keys from the online params. A null or blank value falls back to the
     * single common key. The parts are not trimmed, so "a, b" yields "a" and " b".
     */
    private final List<String> getInterstitialKeys() {
        String keys = OnlineParams.getString("ad_interstitial_keys");
        if (keys != null) {
            keys = StringsKt.isBlank(keys) ? null : keys;
            if (keys != null) {
                return StringsKt.split(keys, new String[]{","}, false, 0);
            }
        }
        return CollectionsKt.listOf(new String[]{"tzbwz_cp_common"});
    }

    // Falls back to 2 when the online value is missing, blank or not a number.
    private final int getCacheCount() {
        try {
            String count = OnlineParams.getString("ad_interstitial_cache_count");
            if (count != null) {
                if (!StringsKt.isBlank(count)) {
                    // Zero or a negative count parses without error and makes preloadAds start no
                    // requests, because a pool size is never below zero.
                    return Integer.parseInt(count);
                }
            }
        } catch (Throwable e) {
        }

        return 2;
    }

    // Uses the scene's own ad id when it has one, else the common one.
    private final String resolveScene(String scene) {
        // The scene is appended to the common key; for example, scene "3" gives
        // "tzbwz_cp_common3". That key is used only if the scene is not blank, is not "0", and the
        // mapper returns a non-blank id for it.
        String sceneKey = Intrinsics.stringPlus("tzbwz_cp_common", scene);
        String adKey = !StringsKt.isBlank(scene) && !Intrinsics.areEqual(scene, "0")
                && !StringsKt.isBlank(AdKeyMapper.INSTANCE.str2Eng(sceneKey)) ? sceneKey : "tzbwz_cp_common";
        // This can still return blank when the mapper has no id for the common key; showAd then
        // invokes the callback at once.
        return AdKeyMapper.INSTANCE.str2Eng(adKey);
    }

    public final void preloadAds(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        List<String> keys = this.getInterstitialKeys();
        Iterator<String> keyIterator = keys.iterator();

        String key;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            String adId = AdKeyMapper.INSTANCE.str2Eng(key);
            // Keys with no mapped id are skipped. Existing pools are kept, so this loop only adds
            // pools and never removes them.
            if (!StringsKt.isBlank(adId)) {
                Map<String, List<FullScreenAdLoader>> pools = adPoolsByScene;
                List<FullScreenAdLoader> pool = pools.get(adId);
                if (pool == null) {
                    pools.put(adId, new ArrayList());
                }
            }
        }

        // The activity is stored before any request starts, so showAd's fallback uses the most
        // recent activity.
        currentActivity = activity;
        Iterator<Map.Entry<String, List<FullScreenAdLoader>>> entryIterator = adPoolsByScene.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, List<FullScreenAdLoader>> entry = entryIterator.next();
            // Only rendered loaders count toward the pool size; requests still in flight do not.
            // For example, with a cache count of 2 and one loader ready, loadCount is 1 and one
            // request starts.
            if (entry.getValue().size() < this.getCacheCount()) {
                int loadCount = this.getCacheCount() - entry.getValue().size();
                if (loadCount > 0) {
                    int started = 0;

                    do {
                        ++started;
                        FullScreenAdLoader fullScreenAdLoader = new FullScreenAdLoader(activity);
                        // The listener holds the map entry itself, so a successful render adds the
                        // loader straight into that id's pool list.
                        fullScreenAdLoader.requestAd(entry.getKey(),  new PreloadAdListener(fullScreenAdLoader, activity, entry) );

                    } while (started < loadCount);
                }
            }
        }
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        currentActivity = activity;
    }

    public final void showAd(String scene, Function0<Unit> endCallback) {
        Intrinsics.checkNotNullParameter(scene, "scene");
        Intrinsics.checkNotNullParameter(endCallback, "endCallback");
        String adId = this.resolveScene(scene);
        if (StringsKt.isBlank(adId)) {
            endCallback.invoke();
        } else {
            if (!StringsKt.isBlank(adId)) {
                Map<String, List<FullScreenAdLoader>> pools = adPoolsByScene;
                List<FullScreenAdLoader> existing = pools.get(adId);
                if (existing == null) {
                    pools.put(adId, new ArrayList());
                }
            }

            List<FullScreenAdLoader> pool = adPoolsByScene.get(adId);
            if (pool != null && !pool.isEmpty()) {
                // remove(0) takes the oldest rendered loader. Its callback is stored before showAd
                // so that the loader's PreloadAdListener can find it on close or error.
                FullScreenAdLoader cachedLoader = pool.remove(0);
                endCallbacks.put(cachedLoader, endCallback);
                cachedLoader.showAd(null);
            } else {
                Activity activity = currentActivity;
                if (activity == null) {
                    // This throws when neither preloadAds nor setActivity has ever run.
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }

                FullScreenAdLoader loader = new FullScreenAdLoader(activity);
                // This loader never enters a pool; its listener holds the callback directly
                // instead of going through endCallbacks.
                loader.requestAd(adId, new ShowAdListener(endCallback, loader));
            }

        }
    }

    public static final Activity getActivity() {
        return currentActivity;
    }

    /**
     * Returns the live shared map itself, which the preload listeners read and modify.
     */
    public static final Map getEndCallbacks() {
        return endCallbacks;
    }

    /**
     * Receives events for a pooled loader. It learns the caller's callback only through
     * endCallbacks, once showAd has stored it.
     */
    public static final class PreloadAdListener implements AdListener {
        private final FullScreenAdLoader loader;
        private final Activity activity;
        private final java.util.Map.Entry<String, List<FullScreenAdLoader>> entry;

        PreloadAdListener(FullScreenAdLoader loader, Activity activity, java.util.Map.Entry<String, ? extends List<FullScreenAdLoader>> entry) {
            this.loader = loader;
            this.activity = activity;
            this.entry = (java.util.Map.Entry<String, List<FullScreenAdLoader>>) entry;
        }

        @Override
        public void onRenderSuccess() {

            // The entry's value is the same list object stored in adPoolsByScene, so this adds the
            // loader to the live pool.
            this.entry.getValue().add(this.loader);

        }

        @Override
        public void onShow() {

            EventBus.getDefault().post(new AdStateEvent(0));

        }

        @Override
        public void onClick() {
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onClose() {
            // No callback is found when the loader closes without having been handed out by
            // showAd.
            Function0<Unit> callback = endCallbacks.get(this.loader);
            if (callback != null) {
                callback.invoke();
            }

            endCallbacks.remove(this.loader);
            EventBus.getDefault().post(new AdStateEvent(1));
            // The pools are refilled with this listener's own activity, and only while that
            // activity is still alive.
            if (!ActivityUtils.isFinishedOrDestroyed(this.activity)) {
                instance.preloadAds(this.activity);
            }

        }

        @Override
        public void onError() {
            // An error during preloading finds no callback, and the loader never enters a pool, so
            // nothing else happens.
            Function0<Unit> callback = endCallbacks.get(this.loader);
            if (callback != null) {
                callback.invoke();
            }

            endCallbacks.remove(this.loader);
        }
    }

    public static final class ShowAdListener implements AdListener {
        private final Function0<Unit> endCallback;
        private final FullScreenAdLoader loader;

        ShowAdListener(Function0<Unit> endCallback, FullScreenAdLoader loader) {
            this.endCallback = endCallback;
            this.loader = loader;
        }

        @Override
        public void onRenderSuccess() {
            // The ad is shown the moment it renders, so the caller's wait covers the whole load.
            this.loader.showAd(null);
        }

        @Override
        public void onShow() {
            EventBus.getDefault().post(new AdStateEvent(0));
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onClose() {
            // The caller's callback runs before the close event is posted and before the pools are
            // refilled.
            this.endCallback.invoke();
            EventBus.getDefault().post(new AdStateEvent(1));
            Activity activity = InterstitialAdManager.getActivity();
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }

            if (!ActivityUtils.isFinishedOrDestroyed(activity)) {
                Activity preloadActivity = InterstitialAdManager.getActivity();
                if (preloadActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }

                InterstitialAdManager.instance.preloadAds(preloadActivity);
            }

        }

        @Override
        public void onError() {
            // On error, only the callback runs: no AdStateEvent is posted and no refill starts.
            this.endCallback.invoke();
        }
    }
}
