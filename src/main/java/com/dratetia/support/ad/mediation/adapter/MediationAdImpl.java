/*
 * Wraps an ad object of unknown type as an AdProvider. The constructor looks for a response object
 * inside it by walking the named fields source.a.a.c through readNested. The text getters then
 * read named paths inside that response. Each one returns the found value's toString, or an empty
 * string when the response or any step on its path is null or a lookup throws. The lookup
 * overrides and readNested each pass this instance to an AdProviderUtils helper, and getAdModel
 * and release hand the whole instance to AdProviderUtils.
 */
package com.dratetia.support.ad.mediation.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

public final class MediationAdImpl implements AdProvider {
    private final String adId;
    private final Object source;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * Written only by the constructor's field walk or by setResponse. It stays null when any step
     * of the walk yields null or throws, and then every text getter returns an empty string.
     */
    private Object response;

    @Override
    public Object getAdObject() {
        return this.source;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public AdSourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public AdFormType getFormType() {
        return this.adFormType;
    }

    public final Object getResponse() {
        return this.response;
    }

    public MediationAdImpl(Object source, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.source = source;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
        // Any Throwable from the walk is swallowed, so an unexpected source shape never makes
        // construction fail; response just stays null.
        try {
            // getAdObject returns source, so a null source skips the walk entirely and leaves
            // response null.
            Object adObject = getAdObject();
            // The response object is nested at source.a.a.c
            if (adObject != null) {
                Object outer = readNested("a", adObject);
                if (outer != null) {
                    Object inner = readNested("a", outer);
                    if (inner != null) {
                        Object found = readNested("c", inner);
                        if (found != null) {
                            setResponse(found);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public String getAdTitle(Object target) {
        // Reads response.bc.a. The target argument is ignored here, as in every other text getter;
        // only the stored response is read.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("bc", raw);
                if (group != null) {
                    Object value = readNested("a", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getAdDesc(Object target) {
        // Shares the bc group with getAdTitle but reads its c field, so both fall back to an empty
        // string together when bc yields null.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("bc", raw);
                if (group != null) {
                    Object value = readNested("c", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getAdImage(Object target) {
        // Reads response.d.a.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("d", raw);
                if (group != null) {
                    Object value = readNested("a", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getAdIcon(Object target) {
        // The only getter that reads a single level, response.m, with no intermediate group.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object value = readNested("m", raw);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getAdBundle(Object target) {
        // The bundle, landing URL and getAdFormType all go through the same response.s group,
        // reading its c, b and a fields respectively.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("s", raw);
                if (group != null) {
                    Object value = readNested("c", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getAdLandingUrl(Object target) {
        // Reads response.s.b; like the rest, it returns the empty string rather than null when
        // nothing is found.
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("s", raw);
                if (group != null) {
                    Object value = readNested("b", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Reads response.s.a as text. This is separate from getFormType, which returns the
     * AdFormType given to the constructor.
     */
    @Override
    public String getAdFormType(Object target) {
        try {
            Object raw = getResponse();
            if (raw != null) {
                Object group = readNested("s", raw);
                if (group != null) {
                    Object value = readNested("a", group);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Passes the whole instance to AdProviderUtils.submitAd; this method itself does not clear
     * response or source.
     */
    public void release() {
        AdProvider.AdProviderUtils.submitAd(this);
    }

    /**
     * Used for every step of the constructor walk and of the text getters. The name argument is
     * the field name and target is the object it is read from.
     */
    public Object readNested(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, name, target);
    }

    /**
     * Each lookup override only forwards name, target and this instance to an AdProviderUtils
     * helper whose name differs from the override's, adding no logic of its own.
     */
    @Override
    public Object lookupFieldSuperParent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, name, target);
    }

    @Override
    public Object lookupFieldByKey(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, name, target);
    }

    @Override
    public Object lookupFieldBySuperclass(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth5(this, name, target);
    }

    @Override
    public Object lookupFieldByParent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldSuperSuper(this, name, target);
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
    public Object lookupFieldDirect(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, name, target);
    }

    /**
     * Public, so callers can replace or clear the response after construction; every getter reads
     * the field fresh on each call.
     */
    public final void setResponse(Object obj) {
        this.response = obj;
    }

    @Override
    public AdModel getAdModel() {
        // Delegates to AdProviderUtils.buildAdModel with this instance, so whatever it reads comes
        // from the current field values, including response.
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    // Default-arguments constructor: mask bit 4 selects AdFormType.INFO, bit 8 selects AdSourceType.PANGlE.
    public MediationAdImpl(Object source, String adId, AdFormType adFormType, AdSourceType sourceType, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets both bits, so the passed adFormType and sourceType are replaced by
        // INFO and PANGlE; mask 0 keeps both as given. No other bits are checked here.
        this(source, adId, (mask & 4) != 0 ? AdFormType.INFO : adFormType, (mask & 8) != 0 ? AdSourceType.PANGlE : sourceType);
    }
}
