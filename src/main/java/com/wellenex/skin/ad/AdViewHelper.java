/*
 * Hands out a cached mixed ad view sized to the screen width minus a margin, and removes it from
 * any previous parent so it can be placed again. When the view comes from the Pangle provider and
 * showClose is set, it adds a close layout at the top end and a white 50x30 dp block at the bottom
 * end. The two widths are computed lazily once from the SDK context's display metrics.
 * isAdHeightValid decides whether the close layout is shown, and setAdClickListener forwards a
 * click handler to the cache helper.
 */
package com.wellenex.skin.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.business.service.MixAdCacheHelper;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.clutils.utils.DensityUtils;
import com.wellenex.skin.AppContext;
import com.wellenex.skin.widget.AdCloseLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;

// 帮助获取缓存的广告视图
public final class AdViewHelper {

    public static final AdViewHelper instance = new AdViewHelper();

    /**
     * Holds only the most recently created close layout; each decorated call overwrites it.
     */
    private static AdCloseLayout closeLayout;


    /**
     * Each width is computed once on first use, so later changes to the display width are not
     * picked up.
     */
    private static final Lazy widthMinus30 = LazyKt.lazy(ScreenWidthMinus30.instance);
    private static final Lazy widthMinus10 = LazyKt.lazy(ScreenWidthMinus10.instance);

    private AdViewHelper() {
    }

    private int getWidthMinus30() {
        return ((Number) widthMinus30.getValue()).intValue();
    }

    private int getWidthMinus10() {
        return ((Number) widthMinus10.getValue()).intValue();
    }

    /**
     * Bit value 4 marks the third parameter as omitted, so showClose defaults to true.
     */
    public static MixedSingleAdView getAdView$default(AdViewHelper adViewHelper, Context context, String adId, boolean showClose, int mask, Object marker) {
        if ((mask & 4) != 0) {
            showClose = true;
        }
        return adViewHelper.getAdView(context, adId, showClose);
    }

    public final MixedSingleAdView getAdView(Context context, String adId, boolean showClose) {
        if (adId == null) {
            return null;
        }


        // The primary or secondary ad id gets a 30 dp margin, any other id 10 dp; if dp2px(30f)
        // returns 90, a 1080 px screen gives 990.
        int width = Intrinsics.areEqual(adId, AppContext.INSTANCE.getConfig() == null ? null : AppContext.INSTANCE.getConfig().getPrimaryAdId()) || Intrinsics.areEqual(adId, AppContext.INSTANCE.getConfig() == null ? null : AppContext.INSTANCE.getConfig().getSecondaryAdId()) ?
                getWidthMinus30() : getWidthMinus10();

        // 获取之前有没有缓存的ad
        MixedSingleAdView cacheView = MixAdCacheHelper.instance.getCachedAdView(context, adId, width);

        if (cacheView != null) {
            // A view that still has a parent cannot be added elsewhere, so the old parent is
            // emptied; this also drops any of its other children.
            ViewParent parent = cacheView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeAllViews();
            }
        }


        if (cacheView != null) {

            // 只有提供商为 1 时才加关闭按钮
            boolean pangle = cacheView.getCurrentAdProvider() == PangolinAdData.SDK_ID;
            MixedSingleAdView adView = pangle ? cacheView : null;
            if (adView != null && showClose) {

                closeLayout = new AdCloseLayout(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // 关闭按钮位置
                layoutParams.gravity = Gravity.END;

                if (closeLayout != null) {
                    closeLayout.setLayoutParams(layoutParams);
                }

                if (closeLayout != null) {
                    // Clicking close hides the ad view with GONE; it stays attached to its parent.
                    closeLayout.setOnClickListener(view -> {
                        adView.setVisibility(View.GONE);
                    });
                }


                // When the measured height is at least 25 dp, the close label is hidden at random
                // half the time; otherwise the close layout is added but hidden.
                if (instance.isAdHeightValid(adView)) {
                    boolean hideLabel = Random.Default.nextBoolean();
                    if (hideLabel) {
                        if (closeLayout != null) {
                            closeLayout.setShowLabel(false);
                        }
                    }
                } else {
                    if (closeLayout != null) {
                        closeLayout.setVisibility(View.GONE);
                    }
                }
                adView.addView(closeLayout);

                // 图片右下方的白色块
                View placeholder = new View(context);
                // Added after the close layout, so it is drawn above it and sits in the bottom-end
                // corner.
                FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(50f), DensityUtils.dp2px(30f));
                placeholderParams.gravity = Gravity.END | Gravity.BOTTOM;
                placeholder.setLayoutParams(placeholderParams);
                placeholder.setBackgroundColor(Color.parseColor("#ffffff"));
                adView.addView(placeholder);

            }
        }

        // Null when nothing is cached; otherwise the same cached view, decorated or not.
        return cacheView;

    }

    /**
     * Lazy initializer for the 30 dp width; invoke boxes the int that getWidthMinus30 unboxes.
     */
    static final class ScreenWidthMinus30 extends Lambda implements Function0 {
        public static final ScreenWidthMinus30 instance;

        private ScreenWidthMinus30() {
            super(0);
        }


        public final int computeWidth() {

            int screenWidth = AdSdkManager.INSTANCE.getConfig().getContext().getResources().getDisplayMetrics().widthPixels;
            int margin = DensityUtils.dp2px(30f);
            return screenWidth - margin;

        }


        @Override
        public Object invoke() {
            return computeWidth();
        }


        static {
            instance = new ScreenWidthMinus30();
        }
    }

    /**
     * Same as the 30 dp version but with a 10 dp margin, used for all other ad ids.
     */
    static final class ScreenWidthMinus10 extends Lambda implements Function0 {
        public static final ScreenWidthMinus10 instance;

        private ScreenWidthMinus10() {
            super(0);
        }


        public final int computeWidth() {

            int screenWidth = AdSdkManager.INSTANCE.getConfig().getContext().getResources().getDisplayMetrics().widthPixels;
            int margin = DensityUtils.dp2px(10f);
            return screenWidth - margin;

        }


        @Override
        public Object invoke() {
            return computeWidth();
        }


        static {
            instance = new ScreenWidthMinus10();
        }
    }

    /**
     * UNSPECIFIED specs for both dimensions let the view report its natural height, which is
     * converted to dp and compared with 25.
     */
    public final boolean isAdHeightValid(View adView) {

        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        adView.measure(width, height);
        int adHeight = DensityUtils.px2dp(adView.getMeasuredHeight());
        int minHeight = 25;
        return adHeight >= minHeight;

    }

    /**
     * Forwards the listener to the cache helper, which stores it for the views it hands out.
     */
    public final void setAdClickListener(Function1<? super MixedSingleAdView, Unit> adclick) {

        MixAdCacheHelper.instance.setOnAdClickListener(adclick);

    }

}
