/*
 * Adapts a GDT feed ad to the AdProvider interface by holding the raw SDK object, id, form type
 * and source type and returning them through getters. Each string getter walks a fixed chain of
 * private fields inside the ad passed to it, using getField, to reach a JSONObject. It then reads
 * one key from that object or from its nested "ext" object. Any failure on that path ends in an
 * empty string rather than an exception: a null ad, a missing link, a wrong type or a missing
 * "ext". Model building, reporting and the lookupField methods are handed to
 * AdProvider.AdProviderUtils together with this instance.
 */
package com.dratetia.support.ad.gdt.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

import org.json.JSONObject;

/**
 * GDT 信息流广告实现
 */
public final class GdtInfoAd implements AdProvider {
    /**
     * Stored as given and possibly null; only getAdObject returns it, while the string getters
     * read the ad argument they receive instead.
     */
    private final Object rawData;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * Rejects a null adId, adFormType or sourceType with an exception before any field is
     * assigned; rawData alone may be null.
     */
    public GdtInfoAd(Object rawData, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.rawData = rawData;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    public GdtInfoAd(Object rawData, String adId, AdFormType adFormType, AdSourceType sourceType, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask replaces adFormType with INFO and bit 8 replaces sourceType with GDT. For
        // example, mask 12 uses both defaults and ignores the arguments in those positions, while
        // mask 0 keeps both arguments.
        this(rawData, adId, (mask & 4) != 0 ? AdFormType.INFO : adFormType, (mask & 8) != 0 ? AdSourceType.GDT : sourceType);
    }

    /**
     * 通过反射沿 SDK 内部字段链取出广告的原始数据，失败时返回空串
     */
    private final Object findAdNode(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            // Each hop reads one named field from the previous object. The chain a, S, a, a, e, K
            // must match the SDK's class layout exactly, and a null at any hop ends the walk with
            // an empty string.
            Object field = getField("a", ad);
            if (field == null) {
                return "";
            }
            field = getField("S", field);
            if (field == null) {
                return "";
            }
            field = getField("a", field);
            if (field == null) {
                return "";
            }
            field = getField("a", field);
            if (field == null) {
                return "";
            }
            field = getField("e", field);
            if (field == null) {
                return "";
            }
            field = getField("K", field);
            if (field == null) {
                return "";
            }
            // Returned as Object with no type check, so callers cast it and depend on their own
            // catch when it is not a JSONObject.
            return field;
        } catch (Throwable e) {
            // 反射失败时返回空串
        }
        return "";
    }

    @Override
    public String getAdTitle(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            // When findAdNode fails it returns an empty String, so this cast throws
            // ClassCastException, which the catch below turns into an empty result.
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                // getJSONObject throws when "ext" is absent or not an object, so that case also
                // reaches the catch and returns an empty string.
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "appvername" from ext. optString gives an empty string for a missing
                    // key, so an ext without this key also returns "".
                    String value = ext.optString("appvername");
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public AdModel getAdModel() {
        // Hands this instance to the shared builder, which produces the model from it.
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    @Override
    public String getAdBundle(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "packagename" from ext, with the same failure handling as getAdTitle.
                    String value = ext.optString("packagename");
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public Object lookupFieldByKey(String name, Object target) {
        // Like the other lookupField methods, this forwards name and target unchanged to one
        // AdProviderUtils helper together with this instance; only the chosen helper differs
        // between them.
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, name, target);
    }

    @Override
    public Object getAdObject() {
        return rawData;
    }

    @Override
    public String getAdIcon(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                // Reads "desc" from the node itself rather than from ext, so a node without ext
                // can still yield a value here.
                String value = adNode.optString("desc");
                if (value != null) {
                    return value;
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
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
    public String getAdDesc(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                // Reads "corporation_name" from the top-level node, not from ext.
                String value = adNode.optString("corporation_name");
                if (value != null) {
                    return value;
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public Object lookupFieldDeep(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth2(this, name, target);
    }

    @Override
    public String getAdFormType(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "pkgurl" from ext; a missing ext or key gives "".
                    String value = ext.optString("pkgurl");
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public Object lookupFieldDirect(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, name, target);
    }

    @Override
    public String getAdLandingUrl(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "appname" from ext, with the same handling.
                    String value = ext.optString("appname");
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public AdFormType getFormType() {
        return adFormType;
    }

    @Override
    public String getAdImage(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "applogo" from ext, with the same handling.
                    String value = ext.optString("applogo");
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable e) {
            // 解析失败时返回空串
        }
        return "";
    }

    @Override
    public Object lookupFieldGrandparent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInSuperclass(this, name, target);
    }

    @Override
    public Object lookupFieldSuperParent(String name, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, name, target);
    }

    public Object getField(String name, Object target) {
        // Every hop in findAdNode goes through this method, so changing the helper it calls
        // changes how every string getter resolves fields.
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, name, target);
    }

    public void report() {
        // Passes this instance to AdProviderUtils.submitAd.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    @Override
    public String getAdId() {
        return adId;
    }
}
