/*
 * Keeps the process-wide state for rewarded video ads: the configured ad items, a normal list
 * loaded by VideoNormalTask, a preload list loaded by RewardVideoLoader, and a VideoAdCache pool
 * set up from the request info. setAds or initAds must run first, because they fill these lists
 * and the id map, init the pool and start both loaders. At show time, showVideoAd takes the first
 * ready list ad and compares its bid floor with the pool ad's bidding price. It then plays from
 * the pool, the preload loader or the normal loader, and stores the choice in currentAd, which the
 * report, readiness and id lookup methods read. Loader callbacks pass completion and reward on to
 * the stored callbacks and upload a load log.
 */
package com.wellenex.skin.videocache;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.app.Activity;

import cn.branonex.adstatistic.config.AdKeyMapper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratetia.support.ad.business.listener.AdShowListener;
import com.dratetia.support.ad.business.wrapper.AdWrapper;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.data.GDTSDKWrapper;
import com.dratetia.support.ad.ks.data.KsAdData;
import com.dratetia.support.ad.mediation.data.MDAdData;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.model.GdtBidding;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.network.ApiFactory;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.wellenex.skin.AppContext;
import com.wellenex.skin.api.AdReportService;
import com.wellenex.skin.cache.AdCacheStore;
import com.tormeren.gameshell.config.OnlineParams;
import com.wellenex.skin.model.AdReportInfo;
import com.wellenex.skin.model.AdRequestInfo;
import com.wellenex.skin.model.AdSwitchConfig;
import com.wellenex.skin.model.VideoAdItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoAdManager {
    /**
     * Single shared instance; every field is static, so all callers and both loader listeners see
     * the same lists, callbacks and current ad.
     */
    public static final VideoAdManager INSTANCE = new VideoAdManager();
    /**
     * Invoked from both loaders' onComplete; while it is null, completion reaches no one.
     */
    private static Function0<Unit> completeCallback;
    /**
     * Replaced on every setAds call and invoked only from the normal task's onReward; initAds
     * leaves it unchanged.
     */
    private static Function0<Unit> rewardCallback;
    /**
     * Maps each item's ad id to its ad key, each non-blank AdKeyMapper.str2Eng(subId) to the raw
     * sub id, and the request info's ad id to its key.
     */
    private static Map<String, String> videoUrlMap = new LinkedHashMap();
    /**
     * Set only by showVideoAd; buildReportInfo, isTtVideoReady and getFirstPlayableUrl read it.
     */
    private static AdCacheModel currentAd;
    /**
     * Load results from this task are logged as type 0, which makes uploadLog list the normal
     * list's models.
     */
    private static final VideoNormalTask normalTask = new VideoNormalTask(new VideoNormalTask.LoadListener() {
        @Override
        public void onLoadFinished(String adType, List<AdCacheModel> list, boolean instantAd) {
            VideoAdManager.reportLoad(VideoAdManager.INSTANCE, 0, adType, list, instantAd);
        }

        @Override
        public void onComplete() {
            Function0<Unit> callback = VideoAdManager.INSTANCE.getCompleteCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onReward() {
            Function0 callback = VideoAdManager.getRewardCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onPreloadCache() {
            // The task asks for the pool to preload; the pool only holds ads once setAds or
            // initAds has called init with request info.
            VideoAdManager.INSTANCE.getCachePool().preload();
        }
    });
    /**
     * Load results here are logged as type 1, which uses the preload list; this listener has no
     * reward hook, so rewardCallback only fires from the normal task.
     */
    private static final RewardVideoLoader preloadTask = new RewardVideoLoader(new RewardVideoLoader.LoadListener() {
        @Override
        public void onLoadFinished(String adType, List<AdCacheModel> list, boolean instantAd) {
            VideoAdManager.reportLoad(VideoAdManager.INSTANCE, 1, adType, list, instantAd);
        }

        @Override
        public void onComplete() {
            Function0<Unit> callback = VideoAdManager.INSTANCE.getCompleteCallback();
            if (callback != null) {
                callback.invoke();
            }
        }
    });
    private static final VideoAdCache cachePool = new VideoAdCache();
    /**
     * Holds the items in configured order; getNormalPosition and getPreloadPosition return 1-based
     * indexes into this list.
     */
    private static final ArrayList<VideoAdItem> videoAdList = new ArrayList<>();
    /**
     * Each item's cache model goes into exactly one of these two lists, chosen by its load type in
     * setAds or initAds.
     */
    private static final ArrayList<AdCacheModel> normalLoadList = new ArrayList<>();
    private static final ArrayList<AdCacheModel> preloadList = new ArrayList<>();

    private VideoAdManager() {
    }

    public static final Function0 getRewardCallback() {
        return rewardCallback;
    }

    /**
     * Both loaders start on each call, the normal one first, each with the list built just before.
     */
    private final void loadAds(Activity activity) {
        normalTask.load(activity, normalLoadList);
        preloadTask.load(activity, preloadList);
    }

    public final AdCacheModel getCurrentAd() {
        return currentAd;
    }

    /**
     * The online value is in seconds, so "600" gives 600000 ms; a missing or blank value gives
     * 1800000 ms (30 minutes), and a non-numeric value makes Long.parseLong throw.
     */
    public final long getJzTimeoutMillis() {
        String adConfig = OnlineParams.getString("ad_jlisp_jz_timeout");
        if (!(adConfig == null || StringsKt.isBlank(adConfig))) {
            return Long.parseLong(adConfig) * 1000;
        }
        return 1800000L;
    }

    public final RewardVideoLoader getPreloadTask() {
        return preloadTask;
    }

    public final VideoAdCache getCachePool() {
        return cachePool;
    }

    public final VideoNormalTask getNormalTask() {
        return normalTask;
    }

    public final ArrayList<VideoAdItem> getVideoAdList() {
        return videoAdList;
    }

    public final Function0<Unit> getCompleteCallback() {
        return completeCallback;
    }

    public final void setCompleteCallback(Function0<Unit> callback) {
        completeCallback = callback;
    }

    public final Map<String, String> getVideoUrlMap() {
        return videoUrlMap;
    }

    /**
     * Replaces the ad item list and the load lists; videoUrlMap is never cleared, so earlier ids
     * keep their keys.
     */
    public final void setAds(Activity activity, AdRequestInfo requestInfo, ArrayList<VideoAdItem> listVideo, Function0<Unit> callback) {
        // The reward callback is stored before the lists are rebuilt, so any later onReward from
        // the normal task calls this one.
        rewardCallback = callback;
        videoAdList.clear();
        videoAdList.addAll(listVideo);
        normalLoadList.clear();
        preloadList.clear();
        for (VideoAdItem it : videoAdList) {
            INSTANCE.getVideoUrlMap().put(it.getAdId(), it.getAdKey());
            // Sub ids whose mapped form is blank are skipped, so they get no entry in the map.
            Iterator<String> subIds = it.getSubAdId().iterator();
            while (subIds.hasNext()) {
                String subId = subIds.next();
                AdKeyMapper mapper = AdKeyMapper.INSTANCE;
                if (!StringsKt.isBlank(mapper.str2Eng(subId))) {
                    INSTANCE.getVideoUrlMap().put(mapper.str2Eng(subId), subId);
                }
            }
            // Only load type 1 goes to the preload list; 0, null or any other value such as 2
            // falls into the normal list.
            Integer loadType = it.getLoadType();
            if (loadType != null && loadType.intValue() == 0) {
                normalLoadList.add(it.getVideoCacheModel());
            } else if (loadType == null || loadType.intValue() != 1) {
                normalLoadList.add(it.getVideoCacheModel());
            } else {
                preloadList.add(it.getVideoCacheModel());
            }
        }
        // Without request info the pool is never initialized and no request id is mapped, so the
        // cache-pool branches have nothing to offer.
        if (requestInfo != null) {
            INSTANCE.getVideoUrlMap().put(requestInfo.getAdId(), requestInfo.getAdKey());
            INSTANCE.getCachePool().init(requestInfo.getAdId(), activity, INSTANCE.getJzTimeoutMillis());
        }
        // Loading begins only after both lists are complete.
        loadAds(activity);
    }

    /**
     * Returns the 1-based position in videoAdList of the first ready normal-list model, or 0 when
     * none is ready. For example, with items [A preload, B normal, C normal] and only C ready, it
     * returns 3.
     */
    public final int getNormalPosition() {
        // first model of the normal list that has a ready ad, itself or in one of its sub models
        AdCacheModel loadCache = null;
        search:
        for (AdCacheModel model : normalLoadList) {
            // This break sits directly in the outer loop, so it ends the whole search just as the
            // labeled breaks do.
            if (model.isEnabled() && model.isLoaded()) {
                loadCache = model;
                break;
            }
            // Sub models already loaded are checked before the remaining sub models, but a ready
            // sub model in either one selects its parent model.
            for (AdCacheModel subModel : model.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    loadCache = model;
                    break search;
                }
            }
            for (AdCacheModel subModel : model.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    loadCache = model;
                    break search;
                }
            }
        }
        // The position comes from videoAdList rather than normalLoadList, so it can be compared
        // directly with getPreloadPosition's result.
        for (VideoAdItem videoAdItem : videoAdList) {
            if (Intrinsics.areEqual(loadCache, videoAdItem.getVideoCacheModel())) {
                return INSTANCE.getVideoAdList().indexOf(videoAdItem) + 1;
            }
        }
        return 0;
    }

    /**
     * Same as getNormalPosition, applied to the preload list; 0 means no ready preload model.
     */
    public final int getPreloadPosition() {
        // first model of the preload list that has a ready ad, itself or in one of its sub models
        AdCacheModel loadCache = null;
        search:
        for (AdCacheModel model : preloadList) {
            if (model.isEnabled() && model.isLoaded()) {
                loadCache = model;
                break;
            }
            for (AdCacheModel subModel : model.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    loadCache = model;
                    break search;
                }
            }
            for (AdCacheModel subModel : model.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    loadCache = model;
                    break search;
                }
            }
        }
        for (VideoAdItem videoAdItem : videoAdList) {
            if (Intrinsics.areEqual(loadCache, videoAdItem.getVideoCacheModel())) {
                return INSTANCE.getVideoAdList().indexOf(videoAdItem) + 1;
            }
        }
        return 0;
    }

    /**
     * Makes the same choice as showVideoAd without playing anything. It walks videoAdList, which
     * covers both load lists, and returns the first item whose model or a sub model is ready.
     */
    public final AdCacheModel getBestAd() {
        AdCacheModel newLoad = null;
        search:
        for (VideoAdItem videoAdItem : getVideoAdList()) {
            AdCacheModel model = videoAdItem.getVideoCacheModel();
            if (model.isEnabled() && model.isLoaded()) {
                newLoad = model;
                break;
            }
            for (AdCacheModel subModel : model.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    newLoad = model;
                    break search;
                }
            }
            for (AdCacheModel subModel : model.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    newLoad = model;
                    break search;
                }
            }
        }
        AdCacheModel cacheAd = null;
        // Only an enabled and loaded pool model counts here, unlike showVideoAd, which takes
        // getFirstVideo as it is.
        for (AdCacheModel model : getCachePool().getVideoList()) {
            if (model.isEnabled() && model.isLoaded()) {
                cacheAd = model;
                break;
            }
        }
        // the cached ad wins only if its bidding price beats the floor price of the newly loaded one
        double cacheAdPrice = 0.0d;
        AdData adData;
        ExtraInfo ext;
        GdtBidding gdtBidding;
        Double price;
        // A null at any step of this chain leaves the pool price at 0.
        if (cacheAd != null && (adData = cacheAd.getAdData()) != null && (ext = adData.getExt()) != null
                && (gdtBidding = ext.getGdtBidding()) != null && (price = gdtBidding.getPrice()) != null) {
            cacheAdPrice = price;
        }
        double newLoadAdPrice = 0.0d;
        if (newLoad != null && (adData = newLoad.getAdData()) != null && (ext = adData.getExt()) != null) {
            Double bidfloor = ext.getBidfloor();
            if (bidfloor != null) {
                newLoadAdPrice = bidfloor;
            }
        }
        // The comparison is strict, so a tie goes to the list ad. For example, a pool price of
        // 12.0 against a floor of 10.0 returns the pool ad; 10.0 against 10.0 returns the list ad,
        // which may be null.
        return cacheAdPrice > newLoadAdPrice ? cacheAd : newLoad;
    }

    /**
     * Builds report details for the ad last chosen by showVideoAd, using a different
     * AdTrackingHelper lookup for each SDK type.
     */
    public final AdReportInfo buildReportInfo() {
        AdCacheModel model = currentAd;
        AdReportInfo info = new AdReportInfo(null, null, model == null ? null : model.getAdSource());
        try {
            AdWrapper wrapper;
            // A null current ad or wrapper leaves ad null, so no branch matches and the info
            // carries only the ad source, or nothing at all when there is no current ad.
            Object ad = model != null && (wrapper = model.getAdWrapper()) != null ? wrapper.getAd() : null;
            if (ad instanceof TTRewardVideoAd) {
                info.setPgm(AdTrackingHelper.INSTANCE.getCreativeIdSafely(ad));
                info.setScheme(AdTrackingHelper.INSTANCE.getAdSourceId(ad));
            } else if (ad instanceof GDTSDKWrapper) {
                info.setPgm(AdTrackingHelper.INSTANCE.getPackageNameExt(ad, model != null ? model.getAdId() : null));
                // For GDT ads the scheme is always set to an empty string.
                info.setScheme("");
            } else if (ad instanceof KsRewardVideoAd) {
                info.setPgm(AdTrackingHelper.INSTANCE.getAppPackageName(ad));
                info.setScheme(AdTrackingHelper.INSTANCE.getBlankString(ad));
            }
        } catch (Throwable th) {
        }
        return info;
    }

    /**
     * Switches the model off when its SDK's flag equals "1"; Pangolin and mediation ads share the
     * tt flag. Other values, and ad types not listed, leave the model as it is, and nothing here
     * turns a model back on.
     */
    private final void disableFlaggedAd(AdCacheModel model, AdSwitchConfig flagBean) {
        AdData adData = model.getAdWrapper().getAdData();
        if (adData instanceof PangolinAdData) {
            if (Intrinsics.areEqual(flagBean.getTt(), "1")) {
                model.setEnabled(false);
            }
        } else if (adData instanceof MDAdData) {
            if (Intrinsics.areEqual(flagBean.getTt(), "1")) {
                model.setEnabled(false);
            }
        } else if (adData instanceof GDTAdData) {
            if (Intrinsics.areEqual(flagBean.getGt(), "1")) {
                model.setEnabled(false);
            }
        } else if ((adData instanceof KsAdData) && Intrinsics.areEqual(flagBean.getKs(), "1")) {
            model.setEnabled(false);
        }
    }

    /**
     * Does nothing until the normal task reports it is initialized or when no config is given. It
     * then applies the flags to every list model, their sub models and every pool model.
     */
    public final void applyFlagsToAll(AdSwitchConfig flagBean) {
        if (flagBean == null || !normalTask.isInitialized()) {
            return;
        }
        Iterator<VideoAdItem> it = videoAdList.iterator();
        while (it.hasNext()) {
            AdCacheModel adCacheModel = it.next().getVideoCacheModel();
            // Only models that are enabled and loaded are checked, so an ad still loading is not
            // switched off by this pass.
            if (adCacheModel.isEnabled() && adCacheModel.isLoaded()) {
                INSTANCE.disableFlaggedAd(adCacheModel, flagBean);
            }
            for (AdCacheModel subModel : adCacheModel.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    INSTANCE.disableFlaggedAd(subModel, flagBean);
                }
            }
            for (AdCacheModel subModel : adCacheModel.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    INSTANCE.disableFlaggedAd(subModel, flagBean);
                }
            }
        }
        // Pool models are checked as well, so a flagged SDK's cached ad also loses to the list ads
        // in later choices.
        for (AdCacheModel cachedModel : cachePool.getVideoList()) {
            if (cachedModel.isEnabled() && cachedModel.isLoaded()) {
                INSTANCE.disableFlaggedAd(cachedModel, flagBean);
            }
            for (AdCacheModel subModel : cachedModel.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    INSTANCE.disableFlaggedAd(subModel, flagBean);
                }
            }
            for (AdCacheModel subModel : cachedModel.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    INSTANCE.disableFlaggedAd(subModel, flagBean);
                }
            }
        }
    }

    /**
     * Returns an ad id, not a URL: the first ready model or sub model in videoAdList order that is
     * not the current ad, or null when there is none.
     */
    public final String getFirstPlayableUrl() {
        Iterator<VideoAdItem> it = videoAdList.iterator();
        while (it.hasNext()) {
            AdCacheModel adCacheModel = it.next().getVideoCacheModel();
            // Skipping the current ad means the returned id always differs from the ad chosen by
            // the last showVideoAd.
            if (!Intrinsics.areEqual(INSTANCE.getCurrentAd(), adCacheModel)) {
                if (adCacheModel.isEnabled() && adCacheModel.isLoaded()) {
                    return adCacheModel.getAdId();
                }
            }
            Iterator<AdCacheModel> loadedSubModels = adCacheModel.getLoadedSubModels().iterator();
            while (loadedSubModels.hasNext()) {
                AdCacheModel subModel = loadedSubModels.next();
                if (!Intrinsics.areEqual(INSTANCE.getCurrentAd(), subModel)) {
                    if (subModel.isEnabled() && subModel.isLoaded()) {
                        return subModel.getAdId();
                    }
                }
            }
            Iterator<AdCacheModel> subModels = adCacheModel.getSubModels().iterator();
            while (subModels.hasNext()) {
                AdCacheModel subModel = subModels.next();
                if (!Intrinsics.areEqual(INSTANCE.getCurrentAd(), subModel)) {
                    if (subModel.isEnabled() && subModel.isLoaded()) {
                        return subModel.getAdId();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs only while videoAdList is empty and the input has items, so later calls do nothing.
     * Unlike setAds, it leaves the load lists uncleared and the reward callback unchanged.
     */
    public final void initAds(Activity activity, AdRequestInfo requestInfo, List<VideoAdItem> adIdList) {
        if (videoAdList.size() < 1 && !adIdList.isEmpty()) {
            videoAdList.clear();
            videoAdList.addAll(adIdList);
            for (VideoAdItem it : videoAdList) {
                INSTANCE.getVideoUrlMap().put(it.getAdId(), it.getAdKey());
                Iterator<String> subIds = it.getSubAdId().iterator();
                while (subIds.hasNext()) {
                    String subId = subIds.next();
                    AdKeyMapper mapper = AdKeyMapper.INSTANCE;
                    if (!StringsKt.isBlank(mapper.str2Eng(subId))) {
                        INSTANCE.getVideoUrlMap().put(mapper.str2Eng(subId), subId);
                    }
                }
                Integer loadType = it.getLoadType();
                if (loadType != null && loadType.intValue() == 0) {
                    normalLoadList.add(it.getVideoCacheModel());
                } else if (loadType == null || loadType.intValue() != 1) {
                    normalLoadList.add(it.getVideoCacheModel());
                } else {
                    preloadList.add(it.getVideoCacheModel());
                }
            }
            if (requestInfo != null) {
                INSTANCE.getVideoUrlMap().put(requestInfo.getAdId(), requestInfo.getAdKey());
                INSTANCE.getCachePool().init(requestInfo.getAdId(), activity, INSTANCE.getJzTimeoutMillis());
            }
            loadAds(activity);
        }
    }

    /**
     * The timeout is read once here, so later changes to the online value do not reach models
     * already created.
     */
    public final VideoAdItem createAdItem(Activity activity, String adKey, String adId, List<String> subAdId, Integer loadType) {
        // The false is AdCacheModel's default: the model is no fallback's.
        return new VideoAdItem(adKey, adId, subAdId, loadType, new AdCacheModel(activity, adId, subAdId, getJzTimeoutMillis(), false));
    }

    /**
     * Chooses between the pool and the list ads by price, plays the winner through its loader,
     * stores it in currentAd and returns it, which may be null.
     */
    public final AdCacheModel showVideoAd(AdShowListener listener) {
        AdCacheModel newLoad = null;
        search:
        for (VideoAdItem videoAdItem : getVideoAdList()) {
            AdCacheModel model = videoAdItem.getVideoCacheModel();
            if (model.isEnabled() && model.isLoaded()) {
                newLoad = model;
                break;
            }
            for (AdCacheModel subModel : model.getLoadedSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    newLoad = model;
                    break search;
                }
            }
            for (AdCacheModel subModel : model.getSubModels()) {
                if (subModel.isEnabled() && subModel.isLoaded()) {
                    newLoad = model;
                    break search;
                }
            }
        }
        // The pool's first video is taken without the enabled and loaded check used in getBestAd.
        AdCacheModel cacheAd = cachePool.getFirstVideo();
        double cacheAdPrice = 0.0d;
        AdData adData;
        ExtraInfo ext;
        GdtBidding gdtBidding;
        Double price;
        if (cacheAd != null && (adData = cacheAd.getAdData()) != null && (ext = adData.getExt()) != null
                && (gdtBidding = ext.getGdtBidding()) != null && (price = gdtBidding.getPrice()) != null) {
            cacheAdPrice = price;
        }
        double newLoadAdPrice = 0.0d;
        if (newLoad != null && (adData = newLoad.getAdData()) != null && (ext = adData.getExt()) != null) {
            Double bidfloor = ext.getBidfloor();
            if (bidfloor != null) {
                newLoadAdPrice = bidfloor;
            }
        }
        // Cleared first, so a show path that yields nothing leaves null here instead of the
        // previous ad.
        currentAd = null;
        if (cacheAdPrice > newLoadAdPrice) {
            // Once the cache pool's ad closes, the normal task loads again through
            // StopVideoTaskAction.
            currentAd = cachePool.takeReadyVideo(listener, StopVideoTaskAction.INSTANCE);
        } else if (CollectionsKt.contains(preloadList, newLoad)) {
            currentAd = preloadTask.showVideo(listener);
        } else {
            int preloadPos = getPreloadPosition();
            int normalPos = getNormalPosition();
            // the normal list has an ad ranked before the preloaded one
            if (preloadPos != 0 && normalPos != 0 && preloadPos > normalPos) {
                INSTANCE.getPreloadTask().release();
            }
            currentAd = normalTask.showVideo(listener);
        }
        // Whichever path was taken, an idle preload loader starts its next load.
        if (!preloadTask.isLoading()) {
            preloadTask.loadNext();
        }
        return currentAd;
    }

    /**
     * Runs when the cache pool's played ad closes: the normal task's load under way ends and the
     * list loads again (stopLoading's defaults).
     */
    static final class StopVideoTaskAction extends Lambda<Unit> implements Function0<Unit> {
        /**
         * The one instance handed to takeReadyVideo; it holds no state.
         */
        public static final StopVideoTaskAction INSTANCE = new StopVideoTaskAction();

        /**
         * Arity 0 matches Function0.
         */
        StopVideoTaskAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            stopNormalLoading();
            return Unit.INSTANCE;
        }

        public final void stopNormalLoading() {
            VideoAdManager.INSTANCE.getNormalTask().stopLoading(true, null);
        }
    }

    /**
     * Only a Pangolin current ad can count as ready: its creative id must be non-blank and present
     * in AdCacheStore. Every other case returns false.
     */
    public final boolean isTtVideoReady() {
        AdCacheModel model = currentAd;
        AdWrapper wrapper;
        Object ad = model != null && (wrapper = model.getAdWrapper()) != null ? wrapper.getAd() : null;
        if (ad instanceof TTRewardVideoAd) {
            String cid = AdTrackingHelper.INSTANCE.getCreativeIdSafely(ad);
            if (cid == null || StringsKt.isBlank(cid)) {
                return false;
            }
            return AdCacheStore.Companion.contains(cid);
        }
        return false;
    }

    /**
     * Entry point the loader listeners use to log a finished load; type 0 comes from the normal
     * task and 1 from the preload loader.
     */
    public static final void reportLoad(VideoAdManager manager, int type, String adType, List list, boolean instantAd) {
        manager.uploadLog(type, adType, list, instantAd);
    }

    /**
     * Sends two comma-joined id lists: the ids still held for the chosen load list and the ids
     * this load returned.
     */
    private final void uploadLog(int type, String adType, List<AdCacheModel> list, boolean instantAd) {
        // Only the exact value "0" turns logging off; a missing value still logs.
        if (Intrinsics.areEqual(OnlineParams.getString("ad_upload_log_enable"), "0")) {
            return;
        }
        Iterable<AdCacheModel> models = type == 0 ? normalLoadList : preloadList;
        StringBuffer cacheBuffer = new StringBuffer();
        for (AdCacheModel adCacheModel : models) {
            if (adCacheModel.isEnabled() && !adCacheModel.isExpired()) {
                cacheBuffer.append(adCacheModel.getAdId());
                cacheBuffer.append(",");
            }
            // Loaded sub models are appended with no enabled or expiry check.
            Iterator<AdCacheModel> loadedSubModels = adCacheModel.getLoadedSubModels().iterator();
            while (loadedSubModels.hasNext()) {
                cacheBuffer.append(loadedSubModels.next().getAdId());
                cacheBuffer.append(",");
            }
            for (AdCacheModel subModel : adCacheModel.getSubModels()) {
                // Sub models are listed only while not yet loaded, so a loaded one is not listed
                // twice here.
                if (subModel.isEnabled() && !subModel.isExpired() && !subModel.isLoaded()) {
                    cacheBuffer.append(subModel.getAdId());
                    cacheBuffer.append(",");
                }
            }
        }
        StringBuffer loadedBuffer = new StringBuffer();
        if (list != null) {
            Iterator<AdCacheModel> it = list.iterator();
            while (it.hasNext()) {
                loadedBuffer.append(it.next().getAdId());
                loadedBuffer.append(",");
            }
        }
        String cacheLog = cacheBuffer.toString();
        String loadedLog = loadedBuffer.toString();
        // drop the trailing comma
        String cacheIds;
        if (StringsKt.isBlank(cacheLog)) {
            cacheIds = "";
        } else {
            // Every id is followed by a comma, so cutting the last character turns "a,b," into
            // "a,b".
            cacheIds = cacheLog.substring(0, cacheLog.length() - 1);
        }
        String loadedIds = "";
        if (!StringsKt.isBlank(loadedLog)) {
            loadedIds = loadedLog.substring(0, loadedLog.length() - 1);
        }
        // The flag is sent as "1" for an instant ad and as null otherwise.
        String instant = instantAd ? "1" : null;
        // The call is queued asynchronously and its answer goes to IgnoreAnswer, so this method
        // returns before the upload ends.
        ApiFactory.create(AdReportService.class)
                .uploadLoadLog(String.valueOf(type), adType, cacheIds, loadedIds, instant, AppContext.INSTANCE.getContext().getPackageName())
                .enqueue(new AdReportService.IgnoreAnswer<>());
    }
}
