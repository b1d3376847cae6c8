/*
 * Holds one ad object with its id, form type and source type for the AdProvider interface, and its
 * mask constructor defaults the form type to SPLASH. Its seven string readers follow the same key
 * chains as PangolinRewardAd's readers, except that every chain starts with key "e" rather than
 * "b". Each step looks up the next key on the previous result through getNestedValue. Any null
 * input, null link or Throwable makes a reader return "". getAdModel, trackEvent, release and each
 * lookupField* method forward this instance and their arguments to static helpers in
 * AdProviderUtils.
 */
package com.dratetia.support.ad.pangolin.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdProvider.AdProviderUtils;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class PangolinSplashAd implements AdProvider {

    /**
     * The ad object as given to the constructor. It is never null-checked, so it may be null.
     */
    private final Object adSource;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    @Override // com.dratetia.support.ad.base.AdProvider
    public AdModel getAdModel() {
        return AdProviderUtils.buildAdModel(this);
    }

    public void trackEvent(String str) {
        AdProviderUtils.updateSavePath(this, str);
    }

    @Override // com.dratetia.support.ad.base.AdProvider
    public Object lookupFieldByKey(String str, Object obj) {
        // Delegates with this provider to AdProviderUtils.lookupFieldInDepth4, with no handling
        // added here.
        return AdProviderUtils.lookupFieldInDepth4(this, str, obj);
    }

    public PangolinSplashAd(Object adSource, String adId, AdFormType adFormType, AdSourceType sourceType) {
        // A null adId, adFormType or sourceType fails here before any field is set, but a null
        // adSource passes.
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.adSource = adSource;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    // Mask bits 4 and 8 select the default adFormType and sourceType.
    public PangolinSplashAd(Object obj, String str, AdFormType adFormType, AdSourceType adSourceType, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, i = 8 keeps the passed adFormType but forces PANGlE, and i = 12 gives
        // SPLASH with PANGlE whatever was passed.
        this(obj, str, (i & 4) != 0 ? AdFormType.SPLASH : adFormType, (i & 8) != 0 ? AdSourceType.PANGlE : adSourceType);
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
        // Only forwards this instance to AdProviderUtils.submitAd, and no field is cleared or
        // marked.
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
        try {
            if (adData == null) {
                return "";
            }
            // Chain "e", "s", "a". Each call searches the previous result, so the first null link
            // drops through to the "" at the end.
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    Object leafValue = getNestedValue("a", innerValue);
                    if (leafValue != null) {
                        // The value is converted with toString, so whatever type sits at "a" comes
                        // back as text.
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
                return "";
            }
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    // Same path as getAdFormType through "s", but it ends at "c".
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
        try {
            if (adData == null) {
                return "";
            }
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                // The middle link is "d" here, not "s", and the chain then ends at "a".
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
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                // Two links only: the value under "m" is returned directly instead of being
                // searched once more.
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
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                // The "bc" object feeds both this reader (key "a") and getAdDesc (key "c").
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
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("bc", nestedValue);
                if (innerValue != null) {
                    // Reads "c" from the object found under "bc", so title and description succeed
                    // or fail together at the first two links.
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
            Object nestedValue = getNestedValue("e", adData);
            if (nestedValue != null) {
                Object innerValue = getNestedValue("s", nestedValue);
                if (innerValue != null) {
                    // Key "b" is read from the object under "s", so this lookup is unrelated to
                    // PangolinRewardAd's top-level "b".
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
        // Like the other lookupField* overrides, it passes this provider, the key and the object
        // to one AdProviderUtils helper unchanged.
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
     * Every reader's lookups go through this single delegation to
     * AdProviderUtils.lookupFieldFallback, so altering it alters all seven readers at once.
     */
    public Object getNestedValue(String str, Object obj) {
        return AdProviderUtils.lookupFieldFallback(this, str, obj);
    }
}
