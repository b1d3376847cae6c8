/*
 * Wraps a Pangle info ad object as an AdProvider and keeps the raw object, id, form type and
 * source type in final fields set once by the constructor. Each string getter takes a raw ad as
 * its argument and walks a chain of named fields with lookupFieldFallback, starting from field
 * "c". It returns the last value's toString, or an empty string when the argument is null, any
 * link is null or any Throwable is thrown. The other methods return the stored fields or forward
 * to static helpers in AdProvider.AdProviderUtils with this as receiver, so the lookup rules live
 * there.
 */
package com.dratetia.support.ad.pangolin.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class PangleInfoAd implements AdProvider {

    /**
     * May be null, because the constructor checks the other three parameters but not this one.
     */
    private final Object rawAd;
    private final String adId;
    private final AdSourceType sourceType;
    private final AdFormType adFormType;

    /**
     * Kotlin's Intrinsics check throws NullPointerException naming the parameter if adId,
     * adFormType or sourceType is null, and it runs before any field is set.
     */
    public PangleInfoAd(Object rawAd, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");

        this.rawAd = rawAd;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    /**
     * Fills defaults from bits of mask: bit value 4 replaces adFormType with INFO, and bit value 8
     * replaces sourceType with PANGlE; constructorMarker is never read. For example, mask 12 uses
     * both defaults, mask 4 keeps the passed sourceType, and mask 0 passes everything through. The
     * substitution happens before the primary constructor's null checks, so a null adFormType is
     * accepted when bit 4 is set.
     */
    public PangleInfoAd(Object rawAd, String adId,
                        AdFormType adFormType, AdSourceType sourceType,
                        int mask, DefaultConstructorMarker constructorMarker) {
        this(rawAd,
                adId,
                (mask & 4) != 0 ? AdFormType.INFO : adFormType,
                (mask & 8) != 0 ? AdSourceType.PANGlE : sourceType);
    }

    /**
     * The rawAd parameter shadows the field, so this reads whatever object the caller passes, not
     * the one stored at construction; the path is "c", then "bc", then "a".
     */
    @Override
    public String getAdTitle(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            // Each link is null-checked, so a missing value at any depth ends in the empty string
            // at the bottom instead of a NullPointerException.
            var rawData = lookupFieldFallback("c", rawObj);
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
     * The path is "c", "s", "a"; getFormType, not this method, returns the stored AdFormType.
     */
    @Override
    public String getAdFormType(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * The path is "c", "s", "b", and it uses the same "s" node as getAdFormType and getAdBundle,
     * so a change to how "s" is found affects all three.
     */
    @Override
    public String getAdLandingUrl(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * The path is "c", "bc", "c": the same "bc" node as getAdTitle, read at field "c" instead of
     * "a".
     */
    @Override
    public String getAdDesc(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * The path is "c", "d", "a".
     */
    @Override
    public String getAdImage(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * Only two lookups: the value found at "m" under "c" is converted directly.
     */
    @Override
    public String getAdIcon(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * The path is "c", "s", "c", so the name "c" is looked up twice, on different objects.
     */
    @Override
    public String getAdBundle(Object rawAd) {
        try {
            var rawObj = rawAd;
            if (rawObj == null) {
                return "";
            }

            var rawData = lookupFieldFallback("c", rawObj);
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
     * The stored object may be null and may differ from the argument passed to the string getters.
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
     * The overrides from here on forward to AdProvider.AdProviderUtils with this as the receiver and
     * add no logic of their own.
     */
    @Override
    public AdModel getAdModel() {
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    /**
     * Override names do not pair with utility names by suffix: this one goes to
     * lookupFieldInDepth4, lookupFieldDeep to lookupFieldInDepth2, lookupFieldSuperParent to
     * lookupFieldInDepth3, and lookupFieldBySuperclass to lookupFieldInDepth5, so keep that
     * mapping when editing.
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

    /**
     * Passes event unchanged to updateSavePath and returns nothing.
     */
    public void reportEvent(String event) {
        AdProvider.AdProviderUtils.updateSavePath(this, event);
    }

    public void reportImpression() {
        AdProvider.AdProviderUtils.submitAd(this);
    }

}
