/*
 * Adapts a GDT interstitial ad to AdProvider by storing the raw SDK object, id, form type and
 * source type and returning them unchanged. Each string getter follows a fixed five-step chain of
 * private fields in the ad it is given, using getField, to reach a JSONObject. It then reads one
 * key from that object or from its "ext" child. A null ad, a broken link, a non-JSON node or a
 * missing "ext" all yield an empty string, because each getter catches every Throwable. Model
 * building, reporting and field lookups are handed to AdProvider.AdProviderUtils with this
 * instance.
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
 * GDT 插屏广告实现
 */
public final class GdtInterstitialAd implements AdProvider {
    /**
     * May be null; only getAdObject returns it, and the string getters work on their ad argument
     * instead.
     */
    private final Object rawData;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * A null adId, adFormType or sourceType is rejected with an exception before any assignment;
     * rawData is not checked.
     */
    public GdtInterstitialAd(Object rawData, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.rawData = rawData;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    public GdtInterstitialAd(Object rawData, String adId, AdFormType adFormType, AdSourceType sourceType, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask swaps in INTERSTITIAL for adFormType and bit 8 swaps in GDT for
        // sourceType. For example, mask 4 keeps the given sourceType but ignores the given
        // adFormType.
        this(rawData, adId, (mask & 4) != 0 ? AdFormType.INTERSTITIAL : adFormType, (mask & 8) != 0 ? AdSourceType.GDT : sourceType);
    }

    /**
     * 通过反射沿 SDK 内部字段链取出广告的原始数据，失败时返回空串
     */
    private final Object findAdNode(Object ad) {
        try {
            if (ad == null) {
                return "";
            }
            // The hops read fields a, c, d, y and K in that order, each from the previous result.
            // If any hop gives null, the method returns an empty string, and that string later
            // fails the JSONObject cast in the getters.
            Object field = getField("a", ad);
            if (field == null) {
                return "";
            }
            field = getField("c", field);
            if (field == null) {
                return "";
            }
            field = getField("d", field);
            if (field == null) {
                return "";
            }
            field = getField("y", field);
            if (field == null) {
                return "";
            }
            field = getField("K", field);
            if (field == null) {
                return "";
            }
            // No type check is made here; the caller's cast decides whether the node is usable.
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
            // An empty-string result from findAdNode makes this cast throw ClassCastException, and
            // the catch then returns "".
            JSONObject adNode = (JSONObject) findAdNode(ad);
            if (adNode != null) {
                // getJSONObject throws when "ext" is missing or is not an object, which also leads
                // to the empty-string return.
                JSONObject ext = adNode.getJSONObject("ext");
                if (ext != null) {
                    // Reads "appvername" from ext; optString returns "" for a missing key, so the
                    // result is never null here.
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
        // Passes this instance to the shared model builder.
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
                    // Reads "packagename" from ext, failing to "" as in getAdTitle.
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
        // Forwards name and target with this instance to one AdProviderUtils helper; the other
        // lookupField methods differ only in which helper they call.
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
                // Reads "desc" from the node itself, so ext is not needed for this getter.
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
                // Reads "corporation_name" from the top-level node rather than from ext.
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
                    // Reads "pkgurl" from ext; any failure gives "".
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
                    // Reads "appname" from ext, with the same fallback.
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
                    // Reads "applogo" from ext, with the same fallback.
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
        // findAdNode resolves every hop through this method, so the helper chosen here governs all
        // the string getters.
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, name, target);
    }

    public void report() {
        // Hands this instance to AdProviderUtils.submitAd.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    @Override
    public String getAdId() {
        return adId;
    }
}
