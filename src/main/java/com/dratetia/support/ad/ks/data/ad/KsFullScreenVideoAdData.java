/*
 * Wraps a Kuaishou full-screen video ad, its id, its form type and its source type, and serves
 * them through the AdProvider interface. Each string getter walks a fixed chain of field names.
 * The chain starts at field "b" of the object passed in, goes through "adBaseInfo" or
 * "adConversionInfo", and returns the last value's toString. If any link is null or anything is
 * thrown, the getter returns an empty string instead. Every link is resolved by lookupFieldDirect,
 * while getAdModel, load and the other lookup variants pass this wrapper to helpers in
 * AdProvider.AdProviderUtils.
 */
package com.dratetia.support.ad.ks.data.ad;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;
import com.kwad.sdk.api.KsFullScreenVideoAd;

public final class KsFullScreenVideoAdData implements AdProvider {
    /**
     * The wrapped SDK ad is the only constructor argument left unchecked, so it may be null and
     * getAdObject then returns null.
     */
    private final KsFullScreenVideoAd ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * The adId, adFormType and sourceType arguments go through Kotlin's non-null checks, which
     * throw at construction if any of them is null.
     */
    public KsFullScreenVideoAdData(KsFullScreenVideoAd ks, String adId, AdFormType adFormType, AdSourceType sourceType) {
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
        // The title returned here is the appVersion field reached through b then adBaseInfo.
        // Catching Throwable turns any failed lookup or toString into "", so callers never get
        // null or an exception.
        try {
            if (adData == null) {
                return "";
            }
            // Each lookup takes the previous result as its target, so a null at any depth ends the
            // chain early with "".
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
        // The model is built by the shared helper from this wrapper, which can read it through the
        // getters.
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    @Override
    public String getAdBundle(Object adData) {
        // Returns appPackageName under b.adBaseInfo, or "" for null input, a missing link or any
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
        // The value returned as the icon is the adDescription field under b.adBaseInfo, converted
        // with toString.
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
        // The value returned as the description is corporationName under b.adBaseInfo.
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
        // This chain goes through adConversionInfo rather than adBaseInfo and ends at
        // appDownloadUrl, which is returned as the form type string.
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
        // Every string getter resolves all of its links through this method, so changing the
        // helper it delegates to changes how every chain is read.
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, key, obj);
    }

    @Override
    public String getAdLandingUrl(Object adObject) {
        // The value returned as the landing URL is appName under b.adBaseInfo.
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
        // Returns appIconUrl under b.adBaseInfo as the image value; the parameter is only the
        // object the chain starts from.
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
    public KsFullScreenVideoAd getAdObject() {
        return this.ad;
    }

    public void load() {
        // Hands this wrapper to submitAd; nothing in this class calls it.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    /**
     * Kotlin default-argument constructor. Bit 4 of the mask swaps in AdFormType.FULL and bit 8
     * swaps in AdSourceType.KS. For example, a mask of 12 replaces both values, while a mask of 4
     * keeps the given source type. The marker argument is ignored.
     */
    public KsFullScreenVideoAdData(KsFullScreenVideoAd ksFullScreenVideoAd, String str, AdFormType adFormType, AdSourceType adSourceType, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(ksFullScreenVideoAd, str, (i & 4) != 0 ? AdFormType.FULL : adFormType, (i & 8) != 0 ? AdSourceType.KS : adSourceType);
    }
}
