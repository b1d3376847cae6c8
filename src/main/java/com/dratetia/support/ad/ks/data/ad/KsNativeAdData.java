/*
 * Wraps a Kuaishou native ad, its id, its form type and its source type, and serves them through
 * the AdProvider interface. Each string getter follows a fixed chain of field names from field "b"
 * of the object passed in. The chain goes through "adBaseInfo" or "adConversionInfo" and returns
 * the final value's toString. A null link or any throwable gives an empty string instead. All
 * links are resolved by lookupFieldDirect, and getAdModel, load and the other lookup variants
 * delegate to AdProvider.AdProviderUtils with this wrapper as the first argument.
 */
package com.dratetia.support.ad.ks.data.ad;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;
import com.kwad.sdk.api.KsNativeAd;

public final class KsNativeAdData implements AdProvider {
    /**
     * The native ad is not null-checked at construction, so getAdObject may return null.
     */
    private final KsNativeAd ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * Kotlin's non-null checks reject a null adId, adFormType or sourceType by throwing here.
     */
    public KsNativeAdData(KsNativeAd ks, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.ad = ks;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    // 按字段名逐级读取广告数据中的信息，取不到时返回空字符串
    @Override
    public String getAdTitle(Object adData) {
        // The title comes from appVersion under b.adBaseInfo. The catch of Throwable means a
        // failed lookup or toString yields "" instead of an exception or null.
        try {
            if (adData == null) {
                return "";
            }
            // Each step looks up the next name on the previous result, so the first null link
            // stops the walk with "".
            Object o = lookupFieldDirect("b", adData);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("appVersion", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public AdModel getAdModel() {
        // The model is assembled by the shared helper from this wrapper, which can read it through
        // the getters.
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    @Override
    public String getAdBundle(Object adData) {
        // Returns appPackageName under b.adBaseInfo, with "" for null input, a missing link or any
        // throwable.
        try {
            if (adData == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", adData);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("appPackageName", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public Object lookupFieldByKey(String key, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldSuperSuper(this, key, obj);
    }

    @Override
    public String getAdIcon(Object object) {
        // What this returns as the icon is the adDescription field under b.adBaseInfo.
        try {
            if (object == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", object);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adDescription", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public AdSourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public Object lookupFieldBySuperclass(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInSuperclass(this, str, obj);
    }

    @Override
    public Object lookupFieldByParent(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, str, obj);
    }

    @Override
    public String getAdDesc(Object object) {
        // What this returns as the description is corporationName under b.adBaseInfo.
        try {
            if (object == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", object);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("corporationName", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public Object lookupFieldDeep(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, str, obj);
    }

    @Override
    public String getAdFormType(Object object) {
        // Only this chain passes through adConversionInfo instead of adBaseInfo; it ends at
        // appDownloadUrl.
        try {
            if (object == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", object);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adConversionInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("appDownloadUrl", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public Object lookupFieldDirect(String key, Object obj) {
        // All string getters depend on this single lookup for every link of their chains.
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, key, obj);
    }

    @Override
    public String getAdLandingUrl(Object adObject) {
        // The landing URL value returned is appName under b.adBaseInfo.
        try {
            if (adObject == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", adObject);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("appName", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public AdFormType getFormType() {
        return this.adFormType;
    }

    @Override
    public String getAdImage(Object awMaterials) {
        // Returns appIconUrl under b.adBaseInfo as the image value.
        try {
            if (awMaterials == null) {
                return "";
            }
            Object o = lookupFieldDirect("b", awMaterials);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("adBaseInfo", o);
            if (o == null) {
                return "";
            }
            o = lookupFieldDirect("appIconUrl", o);
            if (o == null) {
                return "";
            }
            return o.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    @Override
    public Object lookupFieldGrandparent(String key, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth2(this, key, target);
    }

    @Override
    public Object lookupFieldSuperParent(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth5(this, str, obj);
    }

    @Override
    public KsNativeAd getAdObject() {
        return this.ad;
    }

    public void load() {
        // Passes this wrapper to submitAd; no method in this class calls load.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    /**
     * Kotlin default-argument constructor. Mask bit 4 substitutes AdFormType.INFO and bit 8
     * substitutes AdSourceType.KS. For example, a mask of 8 keeps the given form type but forces
     * KS, and a mask of 0 keeps both. The marker argument is unused.
     */
    public KsNativeAdData(KsNativeAd ksNativeAd, String str, AdFormType adFormType, AdSourceType adSourceType, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(ksNativeAd, str, (i & 4) != 0 ? AdFormType.INFO : adFormType, (i & 8) != 0 ? AdSourceType.KS : adSourceType);
    }
}
