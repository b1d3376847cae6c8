/*
 * Wraps a Pangle interstitial ad object as an AdProvider and stores the raw object, id, form type
 * and source type in final fields fixed at construction. The seven string getters each walk a
 * chain of named fields through lookupFieldFallback, starting from field "b" of the object passed
 * in. Each returns the final value's toString, and returns an empty string for a null argument, a
 * null link or any Throwable. The walks match the info adapter's except for that root field, and
 * the other methods return stored state or forward to AdProvider.AdProviderUtils.
 */
package com.dratetia.support.ad.pangolin.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class PangleInterstitialAd implements AdProvider {
    /**
     * Unlike the other three fields, this one is never null-checked and can hold null.
     */
    private final Object rawAd;
    private final String adId;
    private final AdSourceType sourceType;
    private final AdFormType adFormType;

    /**
     * Intrinsics.checkNotNullParameter throws NullPointerException for a null adId, adFormType or
     * sourceType before any assignment runs.
     */
    public PangleInterstitialAd(Object rawAd, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");

        this.rawAd = rawAd;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    /**
     * Bit value 4 in mask swaps in INTERSTITIAL as the form type, and bit value 8 swaps in PANGlE
     * as the source; constructorMarker is unused. Mask 8, for instance, keeps the given adFormType
     * but forces PANGlE. Since defaults are chosen before delegation, a null argument in a slot
     * whose bit is set never reaches the null checks.
     */
    public PangleInterstitialAd(Object rawAd, String adId,
                                AdFormType adFormType, AdSourceType sourceType,
                                int mask, DefaultConstructorMarker constructorMarker) {
        this(rawAd,
                adId,
                (mask & 4) != 0 ? AdFormType.INTERSTITIAL : adFormType,
                (mask & 8) != 0 ? AdSourceType.PANGlE : sourceType);
    }

    /**
     * Reads from the argument rawAd, which shadows the field of the same name; the walk is "b",
     * "bc", "a".
     */
    @Override
    public String getAdTitle(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            // The root here is "b" where the info adapter uses "c"; the nested field names that
            // follow are the same in both.
            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var bcData = lookupFieldFallback("bc", rawData);
                if (bcData != null) {
                    var headline = lookupFieldFallback("a", bcData);
                    if (headline != null) {
                        return headline.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The walk is "b", "s", "a", and the result is a string read from the ad object, separate from
     * the stored AdFormType.
     */
    @Override
    public String getAdFormType(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var adsData = lookupFieldFallback("s", rawData);
                if (adsData != null) {
                    var subType = lookupFieldFallback("a", adsData);
                    if (subType != null) {
                        return subType.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The walk is "b", "s", "b": "b" is read first on the ad object and later on the "s" node,
     * which are two unrelated lookups.
     */
    @Override
    public String getAdLandingUrl(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var adsData = lookupFieldFallback("s", rawData);
                if (adsData != null) {
                    var clickUrl = lookupFieldFallback("b", adsData);
                    if (clickUrl != null) {
                        return clickUrl.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The walk is "b", "bc", "c", sharing the "bc" node with getAdTitle.
     */
    @Override
    public String getAdDesc(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var bcData = lookupFieldFallback("bc", rawData);
                if (bcData != null) {
                    var description = lookupFieldFallback("c", bcData);
                    if (description != null) {
                        return description.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The walk is "b", "d", "a".
     */
    @Override
    public String getAdImage(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var materials = lookupFieldFallback("d", rawData);
                if (materials != null) {
                    var imageUrl = lookupFieldFallback("a", materials);
                    if (imageUrl != null) {
                        return imageUrl.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The shortest walk, "b" then "m", with a single nested null check.
     */
    @Override
    public String getAdIcon(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var iconUrl = lookupFieldFallback("m", rawData);
                if (iconUrl != null) {
                    return iconUrl.toString();
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    /**
     * The walk is "b", "s", "c"; the three getters that go through "s" change together if that
     * node moves.
     */
    @Override
    public String getAdBundle(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("b", rawObj);
            if (rawData != null) {
                var adsData = lookupFieldFallback("s", rawData);
                if (adsData != null) {
                    var bundle = lookupFieldFallback("c", adsData);
                    if (bundle != null) {
                        return bundle.toString();
                    }
                }
            }
        } catch (Throwable t) {
            // Lookup failures fall back to an empty string.
        }
        return "";
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }

    /**
     * Returns the stored object, which may be null, while the string getters ignore it and use
     * their argument.
     */
    @Override
    public Object getAdObject() {
        return rawAd;
    }

    @Override
    public AdFormType getFormType() {
        return adFormType;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * The remaining overrides delegate to AdProvider.AdProviderUtils, the static holder for the
     * interface's default bodies, passing this as the receiver.
     */
    @Override
    public AdModel getAdModel() {
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    /**
     * The mapping is not by name: lookupFieldByKey calls lookupFieldInDepth4, lookupFieldByParent
     * calls lookupFieldSuperSuper, and lookupFieldGrandparent calls lookupFieldInSuperclass.
     */
    @Override
    public Object lookupFieldByKey(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, name, target);
    }

    @Override
    public Object lookupFieldDirect(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, name, target);
    }

    @Override
    public Object lookupFieldGrandparent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInSuperclass(this, name, target);
    }

    @Override
    public Object lookupFieldDeep(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth2(this, name, target);
    }

    @Override
    public Object lookupFieldSuperParent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, name, target);
    }

    @Override
    public Object lookupFieldByParent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldSuperSuper(this, name, target);
    }

    @Override
    public Object lookupFieldBySuperclass(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth5(this, name, target);
    }

    public Object lookupFieldFallback(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, name, target);
    }

    public void reportEvent(String event) {
        AdProvider.AdProviderUtils.updateSavePath(this, event);
    }

    /**
     * Passes only this to submitAd, with no argument of its own.
     */
    public void reportImpression() {
        AdProvider.AdProviderUtils.submitAd(this);
    }

}
