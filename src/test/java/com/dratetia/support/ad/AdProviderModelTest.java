package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.gdt.adapter.GdtAdData;
import com.dratetia.support.ad.gdt.adapter.GdtBannerAdData;
import com.dratetia.support.ad.gdt.adapter.GdtInfoAd;
import com.dratetia.support.ad.gdt.adapter.GdtInfoAdData;
import com.dratetia.support.ad.gdt.adapter.GdtInterstitialAd;
import com.dratetia.support.ad.gdt.adapter.GdtRewardVideoConverter;
import com.dratetia.support.ad.ks.data.ad.KsFullScreenVideoAdData;
import com.dratetia.support.ad.ks.data.ad.KsInterstitialAdapter;
import com.dratetia.support.ad.ks.data.ad.KsNativeAdData;
import com.dratetia.support.ad.ks.data.ad.KsRewardVideoAdapter;
import com.dratetia.support.ad.ks.data.ad.KsSplashAdInfo;
import com.dratetia.support.ad.mediation.adapter.FullScreenAdapter;
import com.dratetia.support.ad.mediation.adapter.MediationAdFactory;
import com.dratetia.support.ad.mediation.adapter.MediationAdImpl;
import com.dratetia.support.ad.mediation.adapter.MediationAdInfo;
import com.dratetia.support.ad.mediation.adapter.ReflectAdData;
import com.dratetia.support.ad.model.AdModel;
import com.dratetia.support.ad.pangolin.adapter.PangleInfoAd;
import com.dratetia.support.ad.pangolin.adapter.PangleInterstitialAd;
import com.dratetia.support.ad.pangolin.adapter.PangolinAdAdapter;
import com.dratetia.support.ad.pangolin.adapter.PangolinRewardAd;
import com.dratetia.support.ad.pangolin.adapter.PangolinSplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdProviderModelTest {

    /**
     * Every SDK ad below carries these same app fields, so one expected model fits every adapter.
     */
    private static final String BUNDLE = "com.example.game", URL = "https://dl.example/game.apk",
            NAME = "Game", ICON = "https://img.example/icon.png", COMPANY = "Example Ltd",
            DESC = "A game", VERSION = "1.2.3";

    /**
     * GDT material keeps the app fields under "ext", with description and company at the top
     * level.
     */
    private static JSONObject gdt() throws Exception {
        return new JSONObject().put("desc", DESC).put("corporation_name", COMPANY)
                .put("ext", new JSONObject().put("packagename", BUNDLE).put("pkgurl", URL)
                        .put("appname", NAME).put("applogo", ICON).put("appvername", VERSION));
    }

    /**
     * Kuaishou material splits the fields: app info under adBaseInfo, the download URL under
     * adConversionInfo.
     */
    private static JSONObject ks() throws Exception {
        return new JSONObject()
                .put("adBaseInfo", new JSONObject().put("appPackageName", BUNDLE).put("appName", NAME)
                        .put("appIconUrl", ICON).put("corporationName", COMPANY)
                        .put("adDescription", DESC).put("appVersion", VERSION))
                .put("adConversionInfo", new JSONObject().put("appDownloadUrl", URL));
    }

    /**
     * Pangle material keeps every field at the top level.
     */
    static JSONObject pangle() throws Exception {
        return new JSONObject().put("package_name", BUNDLE).put("download_url", URL).put("app_name", NAME)
                .put("icon_url", ICON).put("developer_name", COMPANY).put("description", DESC)
                .put("app_version", VERSION);
    }

    /**
     * Every adapter must give the fixed "4" and "". The create time is copied from the model
     * itself because it is set when the model is built.
     */
    private static void assertModel(AdModel m, AdSourceType source, AdFormType form, String adId) {
        assertEquals(new AdModel(BUNDLE, URL, NAME, ICON, COMPANY, DESC, VERSION, "4",
                source.getCode(), form.getCode(), "", m.getCreateTime(), adId), m);
    }

    /**
     * Adapters built with "id" must report it as the model's ad id.
     */
    private static void assertModel(AdProvider p, AdSourceType source, AdFormType form) {
        assertModel(p.getAdModel(), source, form, "id");
    }

    @Test
    public void everyAdapterReadsItsSdkAdIntoTheModel() throws Exception {
        // The GDT ad objects are constructed with an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdSourceType G = AdSourceType.GDT, K = AdSourceType.KS, P = AdSourceType.PANGlE;

        SplashAD splash = new SplashAD(activity, "pos", null, 0);
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(activity, "pos", null);
        UnifiedInterstitialAD interstitial = new UnifiedInterstitialAD(activity, "pos", null);
        UnifiedBannerView banner = new UnifiedBannerView(activity, "pos", null);
        RewardVideoAD reward = new RewardVideoAD(activity, "pos", null, true);
        // setAdData is looked up by name on each class, so all five classes must declare a public
        // setAdData(JSONObject).
        for (Object ad : new Object[]{splash, nativeAd, interstitial, banner, reward}) {
            ad.getClass().getMethod("setAdData", JSONObject.class).invoke(ad, gdt());
        }
        assertModel(new GdtAdData(splash, "id", AdFormType.SPLASH, G), G, AdFormType.SPLASH);
        assertModel(new GdtInfoAd(nativeAd, "id", AdFormType.INFO, G), G, AdFormType.INFO);
        assertModel(new GdtInfoAdData(nativeAd, "id", AdFormType.INFO, G), G, AdFormType.INFO);
        assertModel(new GdtInterstitialAd(interstitial, "id", AdFormType.INTERSTITIAL, G), G, AdFormType.INTERSTITIAL);
        assertModel(new GdtBannerAdData(banner, "id", AdFormType.BANNER, G), G, AdFormType.BANNER);
        // The converter is given no id, so its model's ad id is "".
        assertModel(GdtRewardVideoConverter.INSTANCE.toAdInfo(reward), G, AdFormType.REWARD, "");

        assertModel(new KsNativeAdData(new KsNativeAd(ks()), "id", AdFormType.INFO, K), K, AdFormType.INFO);
        assertModel(new KsFullScreenVideoAdData(new KsFullScreenVideoAd(ks()), "id", AdFormType.FULL, K), K, AdFormType.FULL);
        assertModel(new KsSplashAdInfo(new KsSplashScreenAd(ks()), "id", AdFormType.SPLASH, K), K, AdFormType.SPLASH);
        assertModel(new KsRewardVideoAdapter(new KsRewardVideoAd(ks()), "id", AdFormType.REWARD, K), K, AdFormType.REWARD);
        assertModel(new KsInterstitialAdapter(new KsInterstitialAd(ks()), "id", AdFormType.INTERSTITIAL, K), K, AdFormType.INTERSTITIAL);

        TTRewardVideoAd tt = new TTRewardVideoAd(pangle());
        TTFullScreenVideoAd ttFull = new TTFullScreenVideoAd(pangle());
        assertModel(new PangleInfoAd(tt, "id", AdFormType.INFO, P), P, AdFormType.INFO);
        assertModel(new PangolinAdAdapter(tt, "id", AdFormType.BANNER, P), P, AdFormType.BANNER);
        assertModel(new PangleInterstitialAd(ttFull, "id", AdFormType.INTERSTITIAL, P), P, AdFormType.INTERSTITIAL);
        assertModel(new PangolinRewardAd(tt, "id", AdFormType.REWARD, P), P, AdFormType.REWARD);
        assertModel(new PangolinSplashAd(tt, "id", AdFormType.SPLASH, P), P, AdFormType.SPLASH);

        // The mediation adapters read the same Pangle objects and must give the same model.
        assertModel(new MediationAdInfo(tt, "id", AdFormType.SPLASH, P), P, AdFormType.SPLASH);
        assertModel(new ReflectAdData(tt, "id", AdFormType.BANNER, P), P, AdFormType.BANNER);
        assertModel(new FullScreenAdapter(ttFull, "id", AdFormType.FULL, P), P, AdFormType.FULL);
        // wrap takes only the ad. Its model has the reward form and an empty ad id.
        assertModel(MediationAdFactory.INSTANCE.wrap(tt), P, AdFormType.REWARD, "");
        assertModel(new MediationAdImpl(tt, "id", AdFormType.INFO, P), P, AdFormType.INFO);
    }

    /**
     * Base declares name and Leaf adds nothing, so finding name takes one step up from Leaf.
     */
    static class Base {
        final String name = NAME;
    }

    static class Leaf extends Base {
    }

    @Test
    public void aFieldWalkPastTheTopOfAShortHierarchyStillTriesTheOtherDepths() throws Exception {
        KsNativeAdData ks = new KsNativeAdData(new KsNativeAd(ks()), "id", AdFormType.INFO, AdSourceType.KS);
        // Leaf is only two levels below Object. A walk that climbs past the top must not end the
        // search before reaching the depth where Base declares name.
        assertEquals(NAME, ks.getNestedValue("name", new Leaf()));
    }

    @Test
    public void aMissingFieldReadsAsEmptyTextAndAnAdWithoutBundleHasNoModel() throws Exception {
        JSONObject material = pangle();
        // Dropping these fields leaves the matching getters nothing to read.
        material.remove("icon_url");
        material.remove("description");
        material.remove("download_url");
        TTRewardVideoAd tt = new TTRewardVideoAd(material);
        PangolinRewardAd reward = new PangolinRewardAd(tt, "id", AdFormType.REWARD, AdSourceType.PANGlE);
        // A missing field reads as "" rather than null.
        assertEquals("", reward.getAdImage(tt));
        assertEquals("", reward.getAdFormType(tt));
        ReflectAdData banner = new ReflectAdData(tt, "id", AdFormType.BANNER, AdSourceType.PANGlE);
        assertEquals("", banner.getAdIcon(tt));
        // With the description gone, getAdDesc gives the developer name.
        assertEquals(COMPANY, banner.getAdDesc(tt));

        material.remove("package_name");
        // Without a package name the adapter builds no model at all.
        assertNull(new PangolinRewardAd(new TTRewardVideoAd(material), "id", AdFormType.REWARD, AdSourceType.PANGlE).getAdModel());
    }
}
