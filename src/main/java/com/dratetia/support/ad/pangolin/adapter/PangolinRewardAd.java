/*
 * Wraps one ad object with its id, form type and source type and answers the AdProvider calls
 * about it. Seven string readers, getAdFormType through getAdLandingUrl, each walk a fixed chain
 * of keys through getNestedValue, starting with key "b" on the object passed in. Each lookup's
 * result becomes the object searched by the next, and the last value is turned into a string. A
 * null argument, a null link or any Throwable along the way ends in "". getAdModel, trackEvent,
 * release and the lookupField* methods hand this instance to static helpers in AdProviderUtils,
 * and the four final fields never change after construction.
 */
package com.dratetia.support.ad.pangolin.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdProvider.AdProviderUtils;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class PangolinRewardAd implements AdProvider {

    /**
     * The wrapped ad object. Unlike the other three fields it is not null-checked, so it may be
     * null, and getAdObject returns it unchanged.
     */
    private final Object adSource;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    @Override // com.dratetia.support.ad.base.AdProvider
    public AdModel getAdModel() {
        // The model comes wholly from AdProviderUtils.buildAdModel given this provider, and
        // nothing in this class caches it.
        return AdProviderUtils.buildAdModel(this);
    }

    public void trackEvent(String str) {
        // Passes the string on to AdProviderUtils.updateSavePath together with this provider, and
        // no field of this class changes.
        AdProviderUtils.updateSavePath(this, str);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldByKey(String str, Object obj) {
        // Forwards the key and object with this provider to AdProviderUtils.lookupFieldInDepth4,
        // adding no logic or fallback of its own.
        return AdProviderUtils.lookupFieldInDepth4(this, str, obj);
    }

    public PangolinRewardAd(Object adSource, String adId, AdFormType adFormType, AdSourceType sourceType) {
        // adSource is deliberately left unchecked, so a null ad object is accepted, while a null
        // for any of these three arguments throws at once.
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.adSource = adSource;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    // Mask bits 4 and 8 select the default adFormType and sourceType.
    public PangolinRewardAd(Object obj, String str, AdFormType adFormType, AdSourceType adSourceType, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Worked case: i = 12 (4 | 8) ignores both passed values and yields REWARD with PANGlE,
        // while i = 4 yields REWARD but keeps the passed source type. Other bits have no effect
        // here, so obj and str are always taken as passed.
        this(obj, str, (i & 4) != 0 ? AdFormType.REWARD : adFormType, (i & 8) != 0 ? AdSourceType.PANGlE : adSourceType);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object getAdObject() {
        return this.adSource;
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdId() {
        return this.adId;
    }

    public void release() {
        // Hands this provider to AdProviderUtils.submitAd. The class keeps no released flag, so a
        // second call passes the same instance again.
        AdProviderUtils.submitAd(this);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public AdFormType getFormType() {
        return this.adFormType;
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public AdSourceType getSourceType() {
        return this.sourceType;
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdFormType(Object adData) {
        // The chain here is "b", then "s", then "a". A missing "a" gives "", as in the other
        // readers.
        try {
            if (adData == null) {
                return "";
            }
            // Each link searches the object returned by the previous one, so a null at any depth
            // skips the rest and reaches the final return.
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    Object leafValue = getNestedValue("a", innerValue);
                    if (leafValue != null) {
                        // toString is applied to whatever type the last link holds, so a
                        // non-string value comes back as its string form.
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdBundle(Object adData) {
        try {
            if (adData == null) {
                // Returning before any lookup means getNestedValue is never asked to search a null
                // top-level object.
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    // This chain matches getAdFormType up to "s" and differs only in the last key,
                    // "c" instead of "a".
                    Object leafValue = getNestedValue("c", innerValue);
                    if (leafValue != null) {
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdImage(Object adData) {
        // The chain is "b", "d", "a". As in getAdFormType, a missing last link yields "".
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("d", nestedValue);
                if (innerValue != null) {
                    Object leafValue = getNestedValue("a", innerValue);
                    if (leafValue != null) {
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdIcon(Object adData) {
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                // Only two links here, "b" then "m", and the value under "m" is itself returned,
                // where the other readers go one level deeper.
                Object innerValue = getNestedValue("m", nestedValue);
                if (innerValue != null) {
                    return innerValue.toString();
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdTitle(Object adData) {
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                // Title and description share the path "b" then "bc" and differ in the last key:
                // "a" here, "c" in getAdDesc.
                Object innerValue = getNestedValue("bc", nestedValue);
                if (innerValue != null) {
                    Object leafValue = getNestedValue("a", innerValue);
                    if (leafValue != null) {
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdDesc(Object adData) {
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("bc", nestedValue);
                if (innerValue != null) {
                    Object leafValue = getNestedValue("c", innerValue);
                    if (leafValue != null) {
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public String getAdLandingUrl(Object adData) {
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("b", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    // This last "b" is looked up on the object found under "s", not on adData, so
                    // it does not clash with the first key of the same name.
                    Object leafValue = getNestedValue("b", innerValue);
                    if (leafValue != null) {
                        return leafValue.toString();
                    }
                }
            }
        } catch (Throwable th) {
            // Lookup failed; fall through to the empty default.
        }
        return "";
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldDirect(String str, Object obj) {
        // Each lookupField* override pairs with a differently named AdProviderUtils helper, and
        // that pairing is set only by these one-line delegations.
        return AdProviderUtils.lookupDeclaredField(this, str, obj);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldGrandparent(String str, Object obj) {
        return AdProviderUtils.lookupFieldInSuperclass(this, str, obj);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldSuperParent(String str, Object obj) {
        return AdProviderUtils.lookupFieldInDepth3(this, str, obj);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldDeep(String str, Object obj) {
        return AdProviderUtils.lookupFieldInDepth2(this, str, obj);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldByParent(String str, Object obj) {
        return AdProviderUtils.lookupFieldSuperSuper(this, str, obj);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldBySuperclass(String str, Object obj) {
        return AdProviderUtils.lookupFieldInDepth5(this, str, obj);
    }

    /**
     * Every link of all seven readers goes through this method, so changing the lookup here
     * changes what each reader returns.
     */
    public Object getNestedValue(String str, Object obj) {
        return AdProviderUtils.lookupFieldFallback(this, str, obj);
    }
}
