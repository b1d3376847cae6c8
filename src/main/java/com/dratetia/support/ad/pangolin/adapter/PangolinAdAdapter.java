package com.dratetia.support.ad.pangolin.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.base.AdFormType;
import com.dratetia.support.ad.base.AdProvider;
import com.dratetia.support.ad.base.AdSourceType;
import com.dratetia.support.ad.model.AdModel;

/**
 * Adapter that reads ad fields out of an SDK object by walking short named fields through
 * getField. Each String getter follows a fixed path from the root: title c.bc.a, desc c.bc.c, form
 * type c.s.a, landing url c.s.b, bundle c.s.c, image c.d.a, icon c.m. If any step is null, or
 * anything throws, the getter returns "" and never null. If the SDK's field names change, the
 * getters quietly return "" instead of failing.
 */
public final class PangolinAdAdapter implements AdProvider {
    private final Object sourceData;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    public PangolinAdAdapter(Object sourceData, String adId, AdFormType adFormType, AdSourceType sourceType) {
        // adId, adFormType and sourceType must be non-null. sourceData may be null and is stored
        // as given.
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.sourceData = sourceData;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    @Override
    public String getAdTitle(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            // This reads the parameter sourceData, not the stored field. Passing a different
            // object reads from that object.
            Object content = getField("c", sourceData);
            if (content != null) {
                Object section = getField("bc", content);
                if (section != null) {
                    Object value = getField("a", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            // This is reached only when some step along c.bc.a was null.
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public AdModel getAdModel() {
        return AdProvider.AdProviderUtils.buildAdModel(this);
    }

    @Override
    public String getAdBundle(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            // Bundle and form type share the c.s node with the landing url. They differ only in
            // the last field: c gives the bundle, a the form type, b the landing url.
            Object content = getField("c", sourceData);
            if (content != null) {
                Object section = getField("s", content);
                if (section != null) {
                    Object value = getField("c", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public Object lookupFieldByKey(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth4(this, fieldName, target);
    }

    @Override
    public Object getAdObject() {
        return this.sourceData;
    }

    @Override
    public String getAdIcon(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            // The icon sits one level shallower than the other values, at c.m and not under a
            // section.
            Object content = getField("c", sourceData);
            if (content != null) {
                Object value = getField("m", content);
                if (value != null) {
                    return value.toString();
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public AdSourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public Object lookupFieldBySuperclass(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth5(this, fieldName, target);
    }

    @Override
    public Object lookupFieldByParent(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldSuperSuper(this, fieldName, target);
    }

    @Override
    public String getAdDesc(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            Object content = getField("c", sourceData);
            if (content != null) {
                // The description shares the c.bc node with the title. It reads field c where the
                // title reads field a.
                Object section = getField("bc", content);
                if (section != null) {
                    Object value = getField("c", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public Object lookupFieldDeep(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth2(this, fieldName, target);
    }

    @Override
    public String getAdFormType(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            Object content = getField("c", sourceData);
            if (content != null) {
                Object section = getField("s", content);
                if (section != null) {
                    Object value = getField("a", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public Object lookupFieldDirect(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupDeclaredField(this, fieldName, target);
    }

    @Override
    public String getAdLandingUrl(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            Object content = getField("c", sourceData);
            if (content != null) {
                Object section = getField("s", content);
                if (section != null) {
                    Object value = getField("b", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public AdFormType getFormType() {
        return this.adFormType;
    }

    @Override
    public String getAdImage(Object sourceData) {
        try {
            if (sourceData == null) {
                return "";
            }
            Object content = getField("c", sourceData);
            if (content != null) {
                // The image is under c.d, a section separate from bc and s.
                Object section = getField("d", content);
                if (section != null) {
                    Object value = getField("a", section);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public Object lookupFieldGrandparent(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInSuperclass(this, fieldName, target);
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public Object lookupFieldSuperParent(String fieldName, Object target) {
        return AdProvider.AdProviderUtils.lookupFieldInDepth3(this, fieldName, target);
    }

    // Reads the named field of the given SDK object.
    public Object getField(String fieldName, Object object) {
        return AdProvider.AdProviderUtils.lookupFieldFallback(this, fieldName, object);
    }

    public void reportEvent(String reportType) {
        // The reportType string is passed through unchanged, and no check happens here.
        AdProvider.AdProviderUtils.updateSavePath(this, reportType);
    }

    public void reportShow() {
        // Every call submits again. Nothing here stops a repeated show report.
        AdProvider.AdProviderUtils.submitAd(this);
    }

    // Default-argument constructor: bit 4 falls back to BANNER, bit 8 to PANGlE.
    public PangolinAdAdapter(Object sourceData, String adId, AdFormType adFormType, AdSourceType sourceType,
                             int defaultsMask, DefaultConstructorMarker marker) {
        // sourceData and adId have no default and are always taken as given. Example: mask 12,
        // which is 4|8, replaces both the form type and the source type, while mask 0 keeps all
        // the arguments.
        this(sourceData, adId, (defaultsMask & 4) != 0 ? AdFormType.BANNER : adFormType,
                (defaultsMask & 8) != 0 ? AdSourceType.PANGlE : sourceType);
    }

}
