package com.dratetia.support.ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dratetia.support.ad.gdt.util.ContextUtilsKt;
import com.dratetia.support.ad.gdt.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashADListener;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Factory and helper checks against the GDT ad classes and Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtAdFactoryTest {

    /** A listener that ignores every event. */
    private static <T> T listener(Class<T> type) {
        // Returns null for every call. That suits void listener methods only, since a primitive
        // return type would throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    @Test
    public void theFactoryHandsTheBiddingTokenOnOnlyWhenOneIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GdtAdFactory f = GdtAdFactory.INSTANCE;
        ReflectUtils r = ReflectUtils.INSTANCE;
        // A blank token and a null token both count as absent. Only a non-blank token reaches the
        // ad.
        for (String token : new String[]{"tok", " ", null}) {
            String expected = "tok".equals(token) ? token : null;
            assertEquals(expected, r.getAccessToken(f.createBannerView(activity, "p", listener(UnifiedBannerADListener.class), token)));
            assertEquals(expected, r.getAccessToken(f.createInterstitialAD(activity, "p", listener(UnifiedInterstitialADListener.class), token)));
            assertEquals(expected, r.getAccessToken(f.createNativeAD(activity, "p", new NativeADUnifiedListener() { }, token)));
            assertEquals(expected, r.getAccessToken(f.createRewardVideoAD(activity, "p", listener(RewardVideoADListener.class), true, token)));
            assertEquals(expected, r.getAccessToken(f.createSplashAD(activity, "p", new SplashADListener() { }, token)));
        }
        // A null ad yields a null token instead of throwing.
        assertNull(r.getAccessToken(null));
    }

    @Test
    public void packageAndContextChecks() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.installed";
        launcher.activityInfo.name = "com.example.installed.Main";
        // A package counts as installed only when a launcher activity for it resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.installed"), launcher);
        assertTrue(ReflectUtils.INSTANCE.isPackageInstalled("com.example.installed"));
        assertFalse(ReflectUtils.INSTANCE.isPackageInstalled("com.example.other"));
        // A null package is not installed and does not throw.
        assertFalse(ReflectUtils.INSTANCE.isPackageInstalled(null));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ContextWrapper wrapper = new ContextWrapper(activity);
        // findActivity unwraps ContextWrapper layers to reach the activity.
        assertSame(activity, ContextUtilsKt.findActivity(wrapper));
        // The application is not an activity and wraps none, so the result is null.
        assertNull(ContextUtilsKt.findActivity(app));
        assertFalse(ContextUtilsKt.isContextDestroyed(app));
        assertFalse(ContextUtilsKt.isContextDestroyed(wrapper));
        // A null context counts as destroyed.
        assertTrue(ContextUtilsKt.isContextDestroyed(null));
        controller.destroy();
        // Destroying the activity makes the wrapper around it count as destroyed, so the check
        // looks through the wrapper.
        assertTrue(ContextUtilsKt.isContextDestroyed(wrapper));
    }
}
