/*
 * Wraps one ad object from the GDT SDK with its id, form type and source type, and serves it
 * through the AdProvider interface. Each text getter walks a fixed chain of the SDK object's
 * internal fields through unwrapResponse to a JSONObject. It then reads one key, either inside the
 * nested "ext" object or at the top level. Any failure inside a text getter ends as an empty
 * string instead of an exception. All four fields are set once in the constructor and never
 * change.
 */
package com.dratetia.support.ad.gdt.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

import org.json.JSONObject;

public final class GdtAdData implements AdProvider {

    private final String adId;
    /**
     * Raw SDK ad object returned by getAdObject; unlike the other three fields it is not
     * null-checked, so it may be null.
     */
    private final Object rawData;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * Id, form type and source type must be non-null, and the Intrinsics checks fail fast before
     * any field is set; the raw object is stored as given.
     */
    public GdtAdData(Object obj, String str, AdFormType adFormType, AdSourceType adSourceType) {
        Intrinsics.checkNotNullParameter(str, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(adSourceType, "sourceType");
        this.rawData = obj;
        this.adId = str;
        this.adFormType = adFormType;
        this.sourceType = adSourceType;
    }

    /**
     * Kotlin default-argument bridge: bit 4 of the mask replaces the form type with SPLASH and bit
     * 8 replaces the source type with GDT, ignoring what was passed in those slots. For example, a
     * mask of 12 yields SPLASH and GDT, while a mask of 4 keeps the caller's source type.
     */
    public GdtAdData(Object obj, String str, AdFormType adFormType, AdSourceType adSourceType, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(obj, str, (i & 4) != 0 ? AdFormType.SPLASH : adFormType, (i & 8) != 0 ? AdSourceType.GDT : adSourceType);
    }

    @Override
    public AdModel getAdModel() {
        // Delegates model construction to the shared helper, passing this provider as its source.
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    public void reportImpression() {
        // Hands this provider to the shared submit helper; nothing is recorded in this object.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    @Override
    public Object getAdObject() {
        return this.rawData;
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

    /**
     * Follows a chain of SDK-internal fields down to the ad's raw JSON object;
     * returns "" when any link is missing or the lookup fails.
     */
    private final Object unwrapResponse(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            // Each hop reads one named field from the previous hop's value, so the order a, c, c,
            // y, K must match the SDK object's layout; a null at any hop stops the walk.
            Object nestedField = getNestedField("a", obj);
            if (nestedField != null) {
                nestedField = getNestedField("c", nestedField);
                if (nestedField != null) {
                    nestedField = getNestedField("c", nestedField);
                    if (nestedField != null) {
                        nestedField = getNestedField("y", nestedField);
                        if (nestedField != null) {
                            nestedField = getNestedField("K", nestedField);
                            if (nestedField != null) {
                                return nestedField;
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any exception along the chain ends as "" rather than propagating.
        }
        return "";
    }

    @Override
    public String getAdFormType(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            // When unwrapResponse returns its string fallback, this cast throws
            // ClassCastException, and the catch below turns that into an empty result, as it does
            // when the final field is not a JSONObject.
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                // getJSONObject throws JSONException when "ext" is missing or not an object, so
                // such a payload ends in the catch rather than at the null check.
                JSONObject extObject = payload.getJSONObject("ext");
                if (extObject != null) {
                    // optString gives an empty string for a missing key, so an ext object without
                    // "pkgurl" also returns empty.
                    String value = extObject.optString("pkgurl");
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdBundle(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                JSONObject extObject = payload.getJSONObject("ext");
                if (extObject != null) {
                    // Same path as getAdFormType, reading the ext key "packagename".
                    String value = extObject.optString("packagename");
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdTitle(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                JSONObject extObject = payload.getJSONObject("ext");
                if (extObject != null) {
                    // Reads the ext key "appvername" and returns it as the title.
                    String value = extObject.optString("appvername");
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdImage(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                JSONObject extObject = payload.getJSONObject("ext");
                if (extObject != null) {
                    // Reads the ext key "applogo" and returns it as the image.
                    String value = extObject.optString("applogo");
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdLandingUrl(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                JSONObject extObject = payload.getJSONObject("ext");
                if (extObject != null) {
                    // Reads the ext key "appname" and returns it as the landing URL value.
                    String value = extObject.optString("appname");
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdDesc(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                // Reads a top-level key with no ext lookup, so a missing ext object does not
                // affect this getter.
                String value = payload.optString("corporation_name");
                if (value != null) {
                    return value;
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Override
    public String getAdIcon(Object obj) {
        try {
            if (obj == null) {
                return "";
            }
            JSONObject payload = (JSONObject) unwrapResponse(obj);
            if (payload != null) {
                // Top-level "desc" key, returned as the icon value.
                String value = payload.optString("desc");
                if (value != null) {
                    return value;
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Used by unwrapResponse for every hop; resolution is done entirely by the shared helper,
     * which receives this provider along with the field name and target.
     */
    public Object getNestedField(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, str, obj);
    }

    /**
     * Each of these lookup overrides forwards the same name and target, plus this provider, to its
     * matching AdProviderUtils helper and adds no logic of its own.
     */
    @Override
    public Object lookupFieldDirect(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, str, obj);
    }

    @Override
    public Object lookupFieldGrandparent(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInSuperclass(this, str, obj);
    }

    @Override
    public Object lookupFieldDeep(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth2(this, str, obj);
    }

    @Override
    public Object lookupFieldSuperParent(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, str, obj);
    }

    @Override
    public Object lookupFieldByParent(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldSuperSuper(this, str, obj);
    }

    @Override
    public Object lookupFieldByKey(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, str, obj);
    }

    @Override
    public Object lookupFieldBySuperclass(String str, Object obj) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth5(this, str, obj);
    }
}
