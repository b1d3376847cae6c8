package com.dratetia.support.ad.base;

import com.dratetia.support.ad.model.AdModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Describes one ad from an SDK: its fixed config plus getters that read display fields out of the
 * SDK's own ad object. AdProviderUtils holds the shared bodies the implementations call with
 * themselves as provider.
 */
public interface AdProvider {

    /**
     * 广告 ID
     */
    String getAdId();

    /**
     * 广告的获取渠道类型
     */
    AdSourceType getSourceType();


    /**
     * 广告的渲染类型
     */
    AdFormType getFormType();

    /**
     * 广告对象本身
     */
    Object getAdObject();

    /**
     * 目标包名
     */
    String getAdBundle(Object adModel);

    /**
     * 落地页链接
     */
    String getAdLandingUrl(Object adModel);

    /**
     * 广告类型
     */
    String getAdFormType(Object adModel);

    /**
     * 图片链接
     */
    String getAdImage(Object adModel);

    /**
     * 描述
     */
    String getAdDesc(Object adModel);

    /**
     * 图标
     */
    String getAdIcon(Object adModel);

    /**
     * 标题
     */
    String getAdTitle(Object adModel);

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldByKey(String key, Object object) {
        return AdProviderUtils.lookupFieldInDepth4(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldBySuperclass(String key, Object object) {
        return AdProviderUtils.lookupFieldInDepth5(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldByParent(String key, Object object) {
        return AdProviderUtils.lookupFieldSuperSuper(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldGrandparent(String key, Object object) {
        return AdProviderUtils.lookupFieldInSuperclass(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldSuperParent(String key, Object object) {
        return AdProviderUtils.lookupFieldInDepth3(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldDirect(String key, Object object) {
        return AdProviderUtils.lookupDeclaredField(this, key, object);
    }

    /**
     * 通过key 匹配广告对象中的字段
     */
    default Object lookupFieldDeep(String key, Object object) {
        return AdProviderUtils.lookupFieldInDepth2(this, key, object);
    }

    /**
     * May be null. The download manager drops the ad in that case and caches nothing.
     */
    default AdModel getAdModel() {
        return AdProviderUtils.buildAdModel(this);
    }

    /**
     * Hands the ad to the offer cache (AdDownloadManager).
     */
    default void load() {
        AdProviderUtils.submitAd(this);
    }

    /**
     * The fallback field walk (AdProviderUtils.lookupFieldFallback) under the names the adapters call.
     */
    default Object callNamed(String key, Object object) {
        return AdProviderUtils.lookupFieldFallback(this, key, object);
    }

    default Object getNestedValue(String key, Object object) {
        return AdProviderUtils.lookupFieldFallback(this, key, object);
    }

    default Object getChildValue(String key, Object object) {
        return AdProviderUtils.lookupFieldFallback(this, key, object);
    }

    public final static class AdProviderUtils {
        /**
         * Records where the ad's package was downloaded. It does nothing when the bundle or the
         * filename is blank. The write itself runs later on the manager's executor.
         */
        public static void updateSavePath(@NotNull AdProvider provider, String filename) {
            String bundle = provider.getAdBundle(provider.getAdObject());
            if (!StringsKt.isBlank(bundle) && filename != null && !StringsKt.isBlank(filename)) {
                AdDownloadManager.INSTANCE.updateSavePath(bundle, filename);
            }
        }

        /**
         * Returns null unless both the bundle and the landing URL are non-empty, since the cache
         * is keyed by bundle. The other fields may be empty.
         */
        @Nullable
        public static AdModel buildAdModel(@NotNull AdProvider provider) {
            // length() is called straight on the getter results, so these getters must not return
            // null or this throws.
            if (provider.getAdBundle(provider.getAdObject()).length() == 0
                    || provider.getAdLandingUrl(provider.getAdObject()).length() == 0) {
                return null;
            }

            String bundle = provider.getAdBundle(provider.getAdObject());
            String landingUrl = provider.getAdLandingUrl(provider.getAdObject());
            String formType = provider.getAdFormType(provider.getAdObject());
            String image = provider.getAdImage(provider.getAdObject());
            String desc = provider.getAdDesc(provider.getAdObject());
            String icon = provider.getAdIcon(provider.getAdObject());
            String title = provider.getAdTitle(provider.getAdObject());
            // The invoke field is always "4" for models built here.
            String invoke = "4";
            AdSourceType sourceType = provider.getSourceType();
            String sourceCode = sourceType.getCode();
            AdFormType mediaType = provider.getFormType();
            String mediaCode = mediaType.getCode();

            // The slot after the media code is passed an empty string. The next slot is the build
            // time in epoch milliseconds as a decimal string, e.g. "1700000000000".
            return new AdModel(bundle, formType, landingUrl, image,
                    desc, icon, title, invoke,
                    sourceCode, mediaCode, "", String.valueOf(System.currentTimeMillis()),
                    provider.getAdId());
        }

        /**
         * Reads a field named key that is declared on the immediate superclass of object,
         * whatever its access. It returns null if that class has no such field or the read is
         * refused. A null object throws NullPointerException, because only IllegalAccessException
         * is caught.
         */
        @Nullable
        public static Object lookupFieldInSuperclass(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到父类
                Class<?> superclass = object.getClass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    // getDeclaredFields lists only that one class's fields, not inherited ones, so
                    // each depth helper sees exactly one level.
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        // Reading through the superclass's Field still works on the subclass
                        // instance, because the object carries the inherited field.
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException ignore) {

            }
            return null;
        }

        /**
         * Same lookup as lookupFieldInSuperclass, but two levels above object's class. If the
         * first superclass is already null (object is a plain Object), the chained call throws
         * NullPointerException, and the lookup returns null.
         */
        @Nullable
        public static Object lookupFieldInDepth2(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到上层父类
                Class<?> superclass = object.getClass().getSuperclass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException | NullPointerException ignore) {

            }
            return null;
        }

        /**
         * Same lookup three levels up. As with the other depth helpers, a hierarchy shorter than
         * the chain returns null.
         */
        @Nullable
        public static Object lookupFieldInDepth3(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到上层父类
                Class<?> superclass = object.getClass().getSuperclass().getSuperclass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException | NullPointerException ignore) {

            }
            return null;
        }

        /**
         * Same lookup four levels up. It only reaches the null check if the first three
         * superclasses exist.
         */
        @Nullable
        public static Object lookupFieldInDepth4(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到上层父类
                Class<?> superclass =
                        object.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException | NullPointerException ignore) {

            }
            return null;
        }

        /**
         * Same lookup five levels up. With fewer than four real ancestors above object's class it
         * returns null.
         */
        @Nullable
        public static Object lookupFieldInDepth5(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到上层父类
                Class<?> superclass =
                        object.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException | NullPointerException ignore) {

            }
            return null;
        }

        /**
         * Same lookup six levels up, the deepest of the helpers.
         */
        @Nullable
        public static Object lookupFieldSuperSuper(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 拿到上层父类
                Class<?> superclass =
                        object.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass()
                                .getSuperclass().getSuperclass();
                if (superclass != null) {
                    // 获取目标字段
                    java.lang.reflect.Field targetField = null;
                    for (java.lang.reflect.Field field : superclass.getDeclaredFields()) {
                        if (Intrinsics.areEqual(field.getName(), key)) {
                            targetField = field;
                            break;
                        }
                    }

                    // 获取值
                    if (targetField != null) {
                        // 强行赋予读取权限，避免非共有时获取不到
                        targetField.setAccessible(true);
                        return targetField.get(object);
                    }
                }
            } catch (IllegalAccessException | NullPointerException ignore) {

            }
            return null;
        }

        /**
         * Looks only at fields declared on object's own class, not inherited ones.
         */
        @Nullable
        public static Object lookupDeclaredField(@NotNull AdProvider provider, String key, Object object) {
            try {
                // 获取目标字段
                java.lang.reflect.Field targetField = null;
                for (java.lang.reflect.Field field : object.getClass().getDeclaredFields()) {
                    if (Intrinsics.areEqual(field.getName(), key)) {
                        targetField = field;
                        break;
                    }
                }

                // 获取值
                if (targetField != null) {
                    // 强行赋予读取权限，避免非共有时获取不到
                    targetField.setAccessible(true);
                    return targetField.get(object);
                }
            } catch (IllegalAccessException ignore) {

            }
            return null;
        }

        public static void submitAd(@NotNull AdProvider provider) {
            AdDownloadManager.INSTANCE.submitProvider(provider);
        }

        /**
         * Tries each lookup strategy in a fixed order and returns the first non-null value.
         * Reordering changes which field wins when several ancestor levels declare the same name.
         * A strategy that walks past the top of a short hierarchy finds nothing and the next one
         * runs; any other exception ends the whole search with null.
         */
        @Nullable
        public static Object lookupFieldFallback(@NotNull AdProvider provider, String key, Object ad) {
            try {
                // A field whose value is actually null is indistinguishable from a missing field,
                // so the search moves on to the next strategy.
                Object result = provider.lookupFieldDirect(key, ad);
                if (result != null) {
                    return result;
                }
                result = provider.lookupFieldGrandparent(key, ad);
                if (result != null) {
                    return result;
                }
                result = provider.lookupFieldDeep(key, ad);
                if (result != null) {
                    return result;
                }
                result = provider.lookupFieldSuperParent(key, ad);
                if (result != null) {
                    return result;
                }
                result = provider.lookupFieldByParent(key, ad);
                if (result != null) {
                    return result;
                }
                result = provider.lookupFieldByKey(key, ad);
                if (result != null) {
                    return result;
                }
                return provider.lookupFieldBySuperclass(key, ad);
            } catch (Exception e) {
                return null;
            }
        }

    }
}
