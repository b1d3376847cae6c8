/*
 * Builds banner, interstitial, native, reward-video and splash ad objects from the com.qq.e SDK
 * for a position id. Every method makes the same choice: a null or blank token counts as absent
 * and selects the constructor without a token, while any other token is passed on. INSTANCE is the
 * single shared instance, since the constructor is private.
 */
package com.dratetia.support.ad.gdt;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public final class GdtAdFactory {

    public final static GdtAdFactory INSTANCE = new GdtAdFactory();

    private GdtAdFactory() {}

    /**
     * Unlike the other methods, listener is not null-checked here and is passed to the constructor
     * as given.
     */
    public final UnifiedBannerView createBannerView(
            Activity context, String posID,
            UnifiedBannerADListener listener, String token) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(posID, "posID");
        // A null token counts as missing; otherwise StringsKt.isBlank decides whether the token is
        // missing.
        boolean missing = true;
        if (token != null) {
            missing = StringsKt.isBlank(token);
        }
        // Example: token "  " makes isBlank true, so hasToken is false and the three-argument
        // constructor runs; token "abc" selects the token constructor.
        boolean hasToken = !missing;
        // The token variant takes null as its fourth argument and the token as its fifth.
        return hasToken ? new UnifiedBannerView(context, posID, listener, null, token) : new UnifiedBannerView(context, posID, listener);
    }

    public final UnifiedInterstitialAD createInterstitialAD(
            Activity activity, String posID,
            UnifiedInterstitialADListener listener,
            String token) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(posID, "posID");
        Intrinsics.checkNotNullParameter(listener, "listener");
        boolean missing = true;
        if (token != null) {
            missing = StringsKt.isBlank(token);
        }
        boolean hasToken = !missing;
        // Same token rule as the banner; the token constructor again takes null before the token.
        return hasToken ? new UnifiedInterstitialAD(activity, posID, listener, null, token) : new UnifiedInterstitialAD(activity, posID, listener);
    }

    public final NativeUnifiedAD createNativeAD(
            Context context, String posID,
            NativeADUnifiedListener listener, String token) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(posID, "posID");
        Intrinsics.checkNotNullParameter(listener, "listener");
        boolean missing = true;
        if (token != null) {
            missing = StringsKt.isBlank(token);
        }
        boolean hasToken = !missing;
        // Here the token constructor takes the token directly as its fourth argument, with no null
        // before it.
        return hasToken ? new NativeUnifiedAD(context, posID, listener, token) : new NativeUnifiedAD(context, posID, listener);
    }

    /**
     * The parameter named activity is any Context, and volumeOn is forwarded unchanged in both
     * branches.
     */
    public final RewardVideoAD createRewardVideoAD(
            Context activity, String posID,
            RewardVideoADListener listener, boolean volumeOn, String token) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(posID, "posID");
        Intrinsics.checkNotNullParameter(listener, "listener");
        boolean missing = true;
        if (token != null) {
            missing = StringsKt.isBlank(token);
        }
        boolean hasToken = !missing;
        return hasToken ? new RewardVideoAD(activity, posID, listener, volumeOn, token) : new RewardVideoAD(activity, posID, listener, volumeOn);
    }

    public final SplashAD createSplashAD(
            Activity context, String posID,
            SplashADListener listener, String token) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(posID, "posID");
        Intrinsics.checkNotNullParameter(listener, "listener");
        boolean missing = true;
        if (token != null) {
            missing = StringsKt.isBlank(token);
        }
        boolean hasToken = !missing;
        // Both constructors receive the same 0 as their fourth argument, so the token is the only
        // difference between the two branches.
        return hasToken ? new SplashAD(context, posID, listener, 0, token) : new SplashAD(context, posID, listener, 0);
    }
}
