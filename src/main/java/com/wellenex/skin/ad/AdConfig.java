/*
 * Keeps the process-wide ad switch configuration fetched from the server and applies server-sent
 * disable lists to the ad SDK's source registry. syncConfig starts two independent async requests:
 * the config fetch, stored by StartupCallback, and a profile report, whose reply
 * DisableKeysCallback uses to clear and re-add the disabled ad keys for each source. applyAdFilter
 * re-fetches the config only when a random roll falls under an online percentage. Its
 * UpdateCallback then also pushes the config to VideoAdManager, can show a tip, and reports the
 * result to the caller. Both callbacks write the shared static adConfig, which getAdConfig reads;
 * the static initializer registers each source's data classes when the class is initialized.
 */
package com.wellenex.skin.ad;

import android.app.Application;

import com.dratetia.libraries.clui.tips.TipsToast;
import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.ks.data.KsAdData;
import com.dratetia.support.ad.mediation.data.MDAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.clutils.utils.CodecUtils;
import com.dratetia.support.network.ApiFactory;
import cn.branonex.adstatistic.config.AdKeyMapper;
import com.tormeren.gameshell.config.OnlineParams;
import com.google.gson.Gson;
import com.wellenex.skin.AppContext;
import com.wellenex.skin.api.AdReportService;
import com.wellenex.skin.model.AdProfileInfo;
import com.wellenex.skin.model.AdSwitchConfig;
import com.wellenex.skin.model.ApiResponse;
import com.wellenex.skin.model.DisableKeys;
import com.wellenex.skin.videocache.VideoAdManager;

import kotlin.collections.CollectionsKt;

import cn.branonex.adstatistic.profile.ProfileManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于初始化广告配置信息
 */
public final class AdConfig {
    /**
     * The single shared instance; callbacks write through it, so every reader sees the same static
     * adConfig.
     */
    public static final AdConfig instance = new AdConfig();

    /**
     * Last successfully parsed config; null until a fetch succeeds. Each successful parse replaces
     * it whole, and a failed parse or blank data keeps the previous value.
     */
    private static AdSwitchConfig adConfig;

    private AdConfig() {
    }

    /**
     * Default-argument bridge: bit 1 of mask means showTips was omitted and becomes false; marker
     * is not read.
     */
    public static void applyAdFilter$default(AdConfig adConfig, boolean showTips, Function1 applySuccess, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showTips = false;
        }
        adConfig.applyAdFilter(showTips, applySuccess);
    }

    /**
     * applySuccess is called once per call: right away with true when no request is made, or later
     * by UpdateCallback with the request's outcome.
     */
    public final void applyAdFilter(boolean showTips, Function1<? super Boolean, Unit> applySuccess) {
        String probability = OnlineParams.getString("filter_ad_update_probabity");
        Integer percent = null;
        // A missing or non-numeric value leaves percent null, so no request is made and the caller
        // just gets true.
        Integer parsed = probability == null ? null : StringsKt.toIntOrNull(probability);
        if (parsed != null) {
            // Clamping keeps the chance within 0..100: "250" becomes 100 and "-5" becomes 0.
            percent = RangesKt.coerceIn(parsed.intValue(), 0, 100);
        }
        // nextInt(100) returns 0..99, so "30" requests in 30 of 100 rolls, 100 always requests and
        // 0 never does.
        if (percent != null && Random.Default.nextInt(100) < percent.intValue()) {
            // 有概率需要去请求接口更新
            AdReportService service = ApiFactory.create(AdReportService.class);
            AppContext appContext = AppContext.INSTANCE;
            String packageName = appContext.getApplication().getPackageName();
            AppContext.Config config = appContext.getConfig();
            // The extra request parameter is optional; it is null when there is no app config or
            // no provider.
            Function0<String> paramProvider = config == null ? null : config.getRequestParamProvider();
            service.fetchAdConfig(packageName, paramProvider == null ? null : paramProvider.invoke()).enqueue(new UpdateCallback(applySuccess, showTips));
        } else {
            applySuccess.invoke(true);
        }
    }

    public final AdSwitchConfig getAdConfig() {
        return adConfig;
    }

    public final void setAdConfig(AdSwitchConfig adSwitchConfig) {
        adConfig = adSwitchConfig;
    }

    /**
     * The two requests are not ordered against each other, so their callbacks may finish in any
     * order.
     */
    public final void syncConfig() {
        // 拉取最新的广告配置
        AdReportService service = ApiFactory.create(AdReportService.class);
        AppContext appContext = AppContext.INSTANCE;
        String packageName = appContext.getApplication().getPackageName();
        AppContext.Config config = appContext.getConfig();
        Function0<String> paramProvider = config == null ? null : config.getRequestParamProvider();
        String param = paramProvider == null ? null : paramProvider.invoke();
        service.fetchAdConfig(packageName, param).enqueue(new StartupCallback());

        // 上报 profile，获取需要禁用的广告位
        long timestamp = System.currentTimeMillis() / 1000;
        AdReportService reportService = ApiFactory.create(AdReportService.class);
        String reportPackageName = appContext.getApplication().getPackageName();
        AppContext.Config reportConfig = appContext.getConfig();
        Function0<String> reportParamProvider = reportConfig == null ? null : reportConfig.getRequestParamProvider();
        String reportParam = reportParamProvider == null ? null : reportParamProvider.invoke();
        // Common parameters are added first, then profile and timestamp; build() produces what is
        // sent.
        AdParams params = new AdParams(appContext.getApplication());
        params.addCommonParams();
        params.put("profile", ProfileManager.INSTANCE.getProfile());
        params.put("timestamp", timestamp);
        reportService.reportProfile(reportPackageName, reportParam, params.build(), timestamp).enqueue(new DisableKeysCallback());
    }


    /**
     * Handles the probabilistic refresh: it stores the new config, passes it to VideoAdManager,
     * may show its tip, and always notifies the caller.
     */
    static final class UpdateCallback implements Callback<ApiResponse> {

        final Function1<? super Boolean, Unit> applySuccess;

        final boolean showTips;


        UpdateCallback(Function1<? super Boolean, Unit> applySuccess, boolean showTips) {
            this.applySuccess = applySuccess;
            this.showTips = showTips;
        }


        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            // 判断 code 是否正常。正常就保存新的配置
            ApiResponse body = response.body();
            // Success means a body with code 0. This flag goes to applySuccess even if parsing
            // below fails or the data is blank.
            boolean success = body != null && body.getCode() == 0;
            if (success) {

                try {
                    // 更新广告配置
                    ApiResponse result = response.body();
                    // A data value that is not a String throws ClassCastException here, which the
                    // catch below swallows.
                    String originData = result == null ? null : (String) result.getData();
                    // Blank data counts as absent: the call still succeeds but the config is not
                    // changed.
                    if (originData != null && StringsKt.isBlank(originData)) {
                        originData = null;
                    }
                    if (originData != null) {
                        String jsonData = CodecUtils.decode(originData);
                        AdConfig.instance.setAdConfig(new Gson().fromJson(jsonData, AdSwitchConfig.class));
                        // 把新配置交给视频缓存模块
                        VideoAdManager.INSTANCE.applyFlagsToAll(AdConfig.instance.getAdConfig());
                        // 显示对应的提示语
                        AdSwitchConfig adConfig = AdConfig.instance.getAdConfig();
                        String tips = adConfig != null ? adConfig.getTips() : null;

                        boolean hasTips = tips != null && !StringsKt.isBlank(tips);
                        // The tip is shown only when the server sent non-blank text and the caller
                        // asked for tips.
                        if (hasTips && showTips) {
                            // 显示提示语给用户
                            Application application = AppContext.INSTANCE.getApplication();
                            AdSwitchConfig currentConfig = AdConfig.instance.getAdConfig();
                            String currentTips = currentConfig == null ? null : currentConfig.getTips();
                            TipsToast.show(application, currentTips);
                        }
                    }
                } catch (Throwable t) {
                    // 解析失败时忽略
                }
            }

            // Called after parsing, so the callback already sees the updated config when it runs.
            applySuccess.invoke(success);


        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

            // Network failure reports false and leaves the stored config untouched.
            applySuccess.invoke(false);

        }
    }

    /**
     * Startup fetch: parses like UpdateCallback but only stores the config, with no video push,
     * tip or caller notification.
     */
    static final class StartupCallback implements Callback<ApiResponse> {

        StartupCallback() {

        }


        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            // 判断 code 是否正常。正常就保存新的配置
            ApiResponse body = response.body();
            boolean success = body != null && body.getCode() == 0;

            if (success) {

                try {
                    // 更新广告配置
                    ApiResponse result = response.body();
                    String originData = result == null ? null : (String) result.getData();
                    if (originData != null && StringsKt.isBlank(originData)) {
                        originData = null;
                    }
                    if (originData != null) {
                        String jsonData = CodecUtils.decode(originData);
                        AdConfig.instance.setAdConfig(new Gson().fromJson(jsonData, AdSwitchConfig.class));
                    }
                } catch (Throwable t) {
                    // 解析失败时忽略
                }

            }
        }

        /**
         * Failure is ignored; whatever config was stored before stays in place.
         */
        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {


        }
    }

    /**
     * Applies the profile report's reply: it stores a changed profile and rebuilds the disabled ad
     * keys for the three sources.
     */
    static final class DisableKeysCallback implements Callback<ApiResponse> {

        DisableKeysCallback() {

        }


        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            ApiResponse body = response.body();
            boolean success = body != null && body.getCode() == 0;

            // Clearing happens before parsing, so a successful reply with blank or unparsable data
            // leaves no keys disabled at all.
            if (success) {

                // 先清空旧的禁用配置
                AdSdkManager.INSTANCE.getSourceRegistry().clearDisabledKeys();

                try {
                    ApiResponse result = response.body();
                    String originData = result == null ? null : (String) result.getData();
                    if (originData != null && StringsKt.isBlank(originData)) {
                        originData = null;
                    }
                    if (originData != null) {

                        String jsonData = CodecUtils.decode(originData);
                        AdProfileInfo profileInfo = new Gson().fromJson(jsonData, AdProfileInfo.class);

                        // profile 有变化时保存新的 profile 及保护期
                        String profile = profileInfo.getProfile();
                        ProfileManager profileManager = ProfileManager.INSTANCE;
                        // The profile is saved only when it differs from the stored one, so an
                        // unchanged profile does not refresh its protect expiry time.
                        if (!Intrinsics.areEqual(profile, profileManager.getProfile())) {
                            profileManager.saveProfile(profileInfo.getProfile(), profileInfo.getProtectExpireTime());
                        }

                        // 按广告源禁用对应的广告位
                        if (profileInfo != null) {
                            DisableKeys disableKeys = profileInfo.getDisableKeys();
                            Iterable<String> tt = disableKeys == null ? null : disableKeys.getTt();
                            if (tt != null) {
                                for (String item : tt) {
                                    // Each raw item is resolved through AdKeyMapper. Blank
                                    // results are skipped rather than registered as disabled keys.
                                    String key = AdKeyMapper.INSTANCE.str2Eng(item);
                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key != null) {
                                        AdSdkManager.INSTANCE.getSourceRegistry().addDisabledKey(AdSourceType.PANGlE.getSourceName(), key);
                                    }
                                }
                            }
                        }

                        // Same mapping as the first list, but these keys are disabled under the
                        // GDT source.
                        if (profileInfo != null) {
                            DisableKeys disableKeys = profileInfo.getDisableKeys();
                            Iterable<String> gt = disableKeys == null ? null : disableKeys.getGt();
                            if (gt != null) {
                                for (String item : gt) {
                                    String key = AdKeyMapper.INSTANCE.str2Eng(item);
                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key != null) {
                                        AdSdkManager.INSTANCE.getSourceRegistry().addDisabledKey(AdSourceType.GDT.getSourceName(), key);
                                    }
                                }
                            }
                        }

                        // Third list, disabled under the KS source; keys are added, never removed,
                        // until the next successful reply clears them.
                        if (profileInfo != null) {
                            DisableKeys disableKeys = profileInfo.getDisableKeys();
                            Iterable<String> ks = disableKeys == null ? null : disableKeys.getKs();
                            if (ks != null) {
                                for (String item : ks) {
                                    String key = AdKeyMapper.INSTANCE.str2Eng(item);
                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key != null) {
                                        AdSdkManager.INSTANCE.getSourceRegistry().addDisabledKey(AdSourceType.KS.getSourceName(), key);
                                    }
                                }
                            }
                        }

                    }
                } catch (Throwable t) {
                    // 解析失败时忽略
                }


            }
        }

        /**
         * On failure nothing is cleared, so the previously disabled keys stay in force.
         */
        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {


        }
    }

    // 管理广告相关配置项
    // 初始化map中的广告源
    static {
        // The Pangle source name gets two data classes, PangolinAdData and MDAdData; GDT and KS
        // get one each.
        AdSdkManager.INSTANCE.getSourceRegistry().registerDataClasses(AdSourceType.PANGlE.getSourceName(), CollectionsKt.listOf(PangolinAdData.class, MDAdData.class));
        AdSdkManager.INSTANCE.getSourceRegistry().registerDataClasses(AdSourceType.GDT.getSourceName(), CollectionsKt.listOf(GDTAdData.class));
        AdSdkManager.INSTANCE.getSourceRegistry().registerDataClasses(AdSourceType.KS.getSourceName(), CollectionsKt.listOf(KsAdData.class));
    }

}
