package com.wellenex.skin.videocache

import android.os.Handler
import android.os.Looper
import com.dratetia.support.ad.gdt.data.GDTSDKWrapper
import com.dratetia.support.network.ApiFactory
import com.wellenex.skin.AppContext
import com.wellenex.skin.api.AdReportService
import com.wellenex.skin.cache.AdCacheStore
import com.wellenex.skin.model.AdRecord
import com.qq.e.ads.rewardvideo.RewardVideoAD
import org.json.JSONObject

object AdTrackingHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This starts true so the first cached click starts the check loop. After that it stays false
     * until rescheduleCheck sees an empty snapshot.
     */
    private var cleanupPending = true

    /**
     * Argument order follows AdReportService.report. The display type string must parse as an Int,
     * or toInt throws.
     */
    private fun reportAdAction(record: AdRecord, action: String) {
        ApiFactory.create(AdReportService::class.java)
            .report(
                record.adKey,
                record.source,
                record.siteSet,
                action,
                record.type,
                record.bundle,
                record.adDisplayType.toInt(),
                record.descAd,
                record.material,
                record.scheme,
                record.downloadUrl,
                record.h5Local,
                record.adAppName,
                record.adAppBundle,
                record.adAppVersion,
                record.adAppCompany,
                record.uuid
            ).enqueue(AdReportService.IgnoreAnswer())
    }

    /**
     * The list is the snapshot from the previous pass, not a fresh query. An empty snapshot ends
     * the loop and reopens the gate so the next click can start it again.
     */
    private fun rescheduleCheck(list: List<AdRecord>?) {
        if (list!!.size <= 0) {
            setCleanupPending(true)
        } else processCachedAds()
    }

    // 检查缓存的点击记录：已安装的上报 Install，超过 30 分钟的删除，15 秒后再次检查
    private fun processCachedAds() {
        val store = AdCacheStore
        val list: List<AdRecord>? = store.queryAll()
        if (list != null) {
            for (value in list) {
                if (store.isAppInstalled(value.adAppBundle)) {
                    reportAdAction(value, "Install")
                    store.deleteByBundle(value.adAppBundle)
                }
                // 1800000 ms is 30 minutes. A record is deleted once its click time is more than
                // that old, even if the install was never seen. An installed record may reach both
                // deletes in one pass.
                if (System.currentTimeMillis() - value.time.toLong() > 1800000L) {
                    store.deleteByBundle(value.adAppBundle)
                }
            }
        }
        // Clearing every pending callback first keeps a single check chain alive. Repeated calls
        // from cleanupExpired replace the scheduled run instead of adding parallel ones.
        mainHandler.removeCallbacksAndMessages(null)
        // The next check runs 15 s later on the main thread. It gets this pass's snapshot, which
        // was taken before the deletes above.
        mainHandler.postDelayed({ rescheduleCheck(list) }, 15_000L)
    }

    /**
     * Only the caller that finds cleanupPending true sweeps expired records and starts the loop.
     * Later calls do nothing while the loop is running.
     */
    private fun cleanupExpired(timestamp: Long) {
        if (cleanupPending) {
            cleanupPending = false
            val store = AdCacheStore
            // A null result from queryAll is treated as an empty list, so nothing is deleted.
            for (value in store.queryAll() ?: emptyList()) {
                // The age is measured against the caller's click time. For example, with timestamp
                // 2000000 a record stamped 100000 is 1900000 ms old and is removed.
                if (timestamp - value.time.toLong() > 1800000L) {
                    store.deleteByBundle(value.adAppBundle)
                }
            }
            processCachedAds()
        }
    }

    /**
     * Every getter in this group returns "" for a null argument, a missing link in the field
     * chain, or any Throwable.
     */
    fun getAdExtra(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val extra = findFieldInHierarchy("e", base) ?: return ""
            return extra.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdCreativeId(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val slot =
                findFieldInHierarchy("s", base) ?: return ""
            val creativeId = findFieldInHierarchy("c", slot) ?: return ""
            return creativeId.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdRequestId(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val slot = findFieldInHierarchy("s", base) ?: return ""
            val requestId = findFieldInHierarchy("b", slot) ?: return ""
            return requestId.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdPlacementId(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val config = findFieldInHierarchy("bc", base) ?: return ""
            val placementId = findFieldInHierarchy("c", config) ?: return ""
            return placementId.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdSlotId(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val config = findFieldInHierarchy("bc", base) ?: return ""
            val slotId = findFieldInHierarchy("a", config) ?: return ""
            return slotId.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdSourceName(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val slot = findFieldInHierarchy("s", base) ?: return ""
            return findFieldInHierarchy("a", slot)?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdSourceId(obj: Any?): String {
        try {
            if (obj == null) return ""
            // Unlike the other getters, this looks only at fields declared on each object's own
            // class, never at superclasses.
            val base = readDeclaredField("b", obj) ?: return ""
            val slot = readDeclaredField("s", base) ?: return ""
            return readDeclaredField("a", slot)?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    fun getAdMeta(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val meta = findFieldInHierarchy("m", base) ?: return ""
            return meta.toString()
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * This always returns "", whatever the argument.
     */
    fun getBlankString(obj: Any?): String = ""

    private fun extractNestedString(obj: Any?): String {
        try {
            if (obj == null) return ""
            val base = findFieldInHierarchy("b", obj) ?: return ""
            val data = findFieldInHierarchy("D", base)
            if (data == null) return ""
            return findFieldInHierarchy("g", data)?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    // 依次在本类及各级父类中按名称查找字段值
    fun findFieldInHierarchy(key: String, ad: Any): Any? {
        return try {
            // Levels are tried in the order written here: own class, then superclass depths 1, 2,
            // 4, 3, 5, 6. An exception at any level, such as a hierarchy too shallow for the
            // chain, returns null and skips the remaining levels.
            var value: Any? = readDeclaredField(key, ad)
            if (value == null) value = readSuperField(key, ad)
            if (value == null) value = readSuper2Field(key, ad)
            if (value == null) value = readSuper4Field(key, ad)
            if (value == null) value = readSuper3Field(key, ad)
            if (value == null) value = readSuper5Field(key, ad)
            if (value == null) value = readSuper6Field(key, ad)
            value
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This reads only fields declared on the runtime class itself, and it returns the first field
     * whose name matches. IllegalAccessException yields null, and other exceptions propagate to
     * the caller.
     */
    private fun readDeclaredField(key: String, obj: Any): Any? {
        try {
            val fields = obj.javaClass.declaredFields
            for (field in fields) {
                if (field.name == key) {
                    field.isAccessible = true
                    return field[obj]
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    private fun readSuperField(key: String, obj: Any): Any? {
        try {
            val fields =
                obj.javaClass.superclass.declaredFields
            for (field in fields) {
                if (field.name == key) {
                    field.isAccessible = true
                    return field[obj]
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    private fun readSuper2Field(key: String, obj: Any): Any? {
        try {
            val fields = obj.javaClass.superclass.superclass.declaredFields
            for (field in fields) {
                if (field.name == key) {
                    field.isAccessible = true
                    return field[obj]
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    /**
     * A null class at the last step is checked. A null earlier in the chain throws, and
     * findFieldInHierarchy absorbs that.
     */
    fun readSuper3Field(key: String, ad: Any): Any? {
        try {
            val superclass: Class<*>? =
                ad.javaClass.superclass.superclass.superclass
            if (superclass != null) {
                val fields = superclass.declaredFields
                for (field in fields) {
                    if (field.name == key) {
                        field.isAccessible = true
                        return field[ad]
                    }
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    private fun readSuper4Field(key: String, obj: Any): Any? {
        try {
            val fields = obj.javaClass.superclass.superclass.superclass
                .superclass.declaredFields
            for (field in fields) {
                if (field.name == key) {
                    field.isAccessible = true
                    return field[obj]
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    fun readSuper5Field(key: String, ad: Any): Any? {
        try {
            val superclass: Class<*>? =
                ad.javaClass.superclass.superclass.superclass.superclass
                    .superclass
            if (superclass != null) {
                val fields = superclass.declaredFields
                for (field in fields) {
                    if (field.name == key) {
                        field.isAccessible = true
                        return field[ad]
                    }
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    fun readSuper6Field(key: String, ad: Any): Any? {
        try {
            val superclass: Class<*>? =
                ad.javaClass.superclass.superclass.superclass.superclass
                    .superclass.superclass
            if (superclass != null) {
                val fields = superclass.declaredFields
                for (field in fields) {
                    if (field.name == key) {
                        field.isAccessible = true
                        return field[ad]
                    }
                }
            }
            return null
        } catch (e: IllegalAccessException) {
            return null
        }
    }

    fun getPkgUrl(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        val ext: JSONObject =
            payload.optJSONObject("ext")
            ?: return ""
        // org.json's optString returns "" for a missing key, so a missing pkgurl gives "".
        val optString: String? = ext.optString("pkgurl")
        return if (optString == null) "" else optString.toString()
    }

    private fun getAdUrl(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload = extractAdPayload(obj, adid)
        if (payload != null) {
            val superField = readSuperField("d", payload)
            if (superField != null) {
                return superField.toString()
            }
        }
        return ""
    }

    /**
     * 4 is returned only when both bundle and version are non-blank and the bundle is not
     * installed. Anything else gives 3.
     */
    fun getAdAppStatus(adAppVersion: String, adAppBundle: String): Int {
        return if (!adAppBundle.isBlank() && !adAppVersion.isBlank() && !AdCacheStore.isAppInstalled(
                adAppBundle
            )
        ) 4 else 3
    }

    /**
     * A null ad gives 4. 3 is given only when both package name and version read as blank.
     */
    fun getAdAppStatusCode(obj: Any?): Int {
        if (obj == null) return 4
        return if (
            getAppPackageName(obj).isBlank() &&
            getAppVersion(obj).isBlank()
        ) 3 else 4
    }

    private fun getAdLabel(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload = extractAdPayload(obj, adid)
        if (payload != null) {
            val superField = readSuperField("L", payload)
            if (superField != null) {
                return superField.toString()
            }
        }
        return ""
    }

    private fun getAdDesc(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        return payload.optString("desc") ?: ""
    }

    fun getPackageNameExt(obj: Any?, adid: String?): String {
        if (obj == null || adid == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        val ext: JSONObject = payload.optJSONObject("ext") ?: return ""
        val optString: String? = ext.optString("packagename")
        return if (optString == null) "" else optString.toString()
    }

    fun getAppNameExt(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        val ext: JSONObject = payload.optJSONObject("ext") ?: return ""
        val optString: String? = ext.optString("appname")
        return if (optString == null) "" else optString.toString()
    }

    fun getAppVersionExt(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        val ext: JSONObject = payload.optJSONObject("ext") ?: return ""
        val optString: String? = ext.optString("appvername")
        return if (optString == null) "" else optString.toString()
    }

    fun getCorporationNameExt(obj: Any?, adid: String): String {
        if (obj == null) return ""
        val payload: JSONObject = extractAdPayload(obj, adid) as? JSONObject ?: return ""
        return payload.optString("corporation_name") ?: ""
    }

    private fun getMaterialUrl(obj: Any?): String {
        val materialFeature: Any = getMaterialFeature(obj) ?: return ""
        // The comparison with "" detects getMaterialFeature's no-result value before reading a
        // field from it.
        return if (materialFeature == "") "" else readDeclaredField("materialUrl", materialFeature)?.toString() ?: ""
    }

    private fun getCoverUrl(obj: Any?): String {
        val materialFeature: Any = getMaterialFeature(obj) ?: return ""
        return if (materialFeature == "") "" else readDeclaredField("coverUrl", materialFeature)
            ?.toString() ?: ""
    }

    fun getAppDownloadUrl(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val conversionInfo = readDeclaredField("adConversionInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("appDownloadUrl", conversionInfo)?.toString() ?: ""
    }

    fun getAppPackageName(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val baseInfo = readDeclaredField("adBaseInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("appPackageName", baseInfo)?.toString() ?: ""
    }

    private fun getAppName(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val baseInfo = readDeclaredField("adBaseInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("appName", baseInfo)?.toString() ?: ""
    }

    private fun getAppVersion(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val baseInfo = readDeclaredField("adBaseInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("appVersion", baseInfo)?.toString() ?: ""
    }

    private fun getAdDescription(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val baseInfo = readDeclaredField("adBaseInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("adDescription", baseInfo)?.toString() ?: ""
    }

    private fun getCorporationName(obj: Any?): String {
        val firstAdInfo = getFirstAdInfo(obj)
        if (firstAdInfo == null) return ""
        val baseInfo = readDeclaredField("adBaseInfo", firstAdInfo)
            ?: return ""
        return readDeclaredField("corporationName", baseInfo)?.toString() ?: ""
    }

    /**
     * "" is used as the no-result value instead of null, so callers' null checks pass. Later reads
     * on "" then find no matching field and return null.
     */
    private fun getFirstAdInfo(obj: Any?): Any? {
        if (obj == null) return ""
        val base = readDeclaredField("b", obj)
        if (base != null) {
            val adInfoList = readDeclaredField("adInfoList", base) as? List<Any>
            if (!adInfoList.isNullOrEmpty()) {
                return adInfoList[0]
            }
        }
        return ""
    }

    /**
     * "" also means no feature here. An empty or missing feature list, or any exception while
     * reading it, yields "".
     */
    private fun getMaterialFeature(obj: Any?): Any? {
        if (obj == null) return ""
        val firstAdInfo: Any = getFirstAdInfo(obj) ?: return ""
        val materialInfo: Any = readDeclaredField("adMaterialInfo", firstAdInfo) ?: return ""
        try {
            val featureList: Any = readDeclaredField("materialFeatureList", materialInfo)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<kotlin.Any>")
            val list: List<Any> = featureList as List<Any>
            return if (list.isNotEmpty()) {
                list[0]
            } else ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * A payload is produced only for GDTSDKWrapper. It follows the reward video ad through four
     * nested fields and returns null at the first missing link or when no ad exists for the given
     * id.
     */
    private fun extractAdPayload(obj: Any?, adid: String): Any? {
        if (obj == null) return null
        if (obj is GDTSDKWrapper) {
            val rewardVideoAd: RewardVideoAD? = obj.getRewardVideoAd(adid)
            if (rewardVideoAd != null) {
                val delegate = findFieldInHierarchy("a", rewardVideoAd)
                if (delegate != null) {
                    val holder = findFieldInHierarchy("c", delegate)
                    if (holder != null) {
                        val adData = findFieldInHierarchy("o", holder)
                        if (adData != null) {
                            val payload = findFieldInHierarchy("K", adData)
                            if (payload != null) {
                                return payload
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun reportKsEvent(
        adInfo: Any?,
        reportTime: String,
        adSource: Int,
        adid: String,
        uuid: String?
    ) {
        val corpName = getCorporationName(adInfo)
        val appVer = getAppVersion(adInfo)
        val appPkg = getAppPackageName(adInfo)
        val appName = getAppName(adInfo)
        val desc = getAdDescription(adInfo)
        val material = getCoverUrl(adInfo)
        val downloadUrl = getAppDownloadUrl(adInfo)
        val matUrl = getMaterialUrl(adInfo)
        val blank = getBlankString(adInfo)
        val pkgName = AppContext.getContext().packageName
        val statusCode = getAdAppStatusCode(adInfo)
        val statusStr = statusCode.toString()
        // The source URL is looked up by ad id and may be null when no entry exists.
        val srcUrl = VideoAdManager.INSTANCE.videoUrlMap[adid]
        ApiFactory.create(AdReportService::class.java)
            .report(
                srcUrl,
                "ks",
                adid,
                reportTime,
                statusStr,
                pkgName,
                1,
                desc,
                matUrl,
                blank,
                downloadUrl,
                material,
                appName,
                appPkg,
                appVer,
                corpName,
                uuid
            ).enqueue(AdReportService.IgnoreAnswer())
    }

    fun reportGdtEvent(
        adInfo: Any?,
        reportTime: String,
        adSource: Int,
        adid: String,
        uuid: String?
    ) {
        val desc = getAdDesc(adInfo, adid)
        val label = getAdLabel(adInfo, adid)
        val appPkg = getPackageNameExt(adInfo, adid)
        val appName = getAppNameExt(adInfo, adid)
        val appVer = getAppVersionExt(adInfo, adid)
        val adUrl = getAdUrl(adInfo, adid)
        val pkgUrl = getPkgUrl(adInfo, adid)
        val corpName = getCorporationNameExt(adInfo, adid)
        val pkgName = AppContext.getContext().packageName
        // Status is derived from the ext package name held in appPkg and the ext version. For
        // example, a non-blank package that is not installed, with a non-blank version, gives "4".
        val statusStr = getAdAppStatus(appVer, appPkg).toString()
        val srcUrl = VideoAdManager.INSTANCE.videoUrlMap[adid]
        ApiFactory.create(AdReportService::class.java)
            .report(
                srcUrl,
                "gt",
                adid,
                reportTime,
                statusStr,
                pkgName,
                1,
                desc,
                label,
                "",
                pkgUrl,
                adUrl,
                appName,
                appPkg,
                appVer,
                corpName,
                uuid
            ).enqueue(AdReportService.IgnoreAnswer())
    }

    fun reportTtEvent(
        adInfo: Any?,
        reportAction: String,
        adSource: Int,
        adid: String,
        uuid: String?
    ) {
        val placementId = getAdPlacementId(adInfo)
        val slotId = getAdSlotId(adInfo)
        val creativeId = getAdCreativeId(adInfo)
        val requestId = getAdRequestId(adInfo)
        val extra = getAdExtra(adInfo)
        val srcName = getAdSourceName(adInfo)
        val srcId = getAdSourceId(adInfo)
        val nestedStr = extractNestedString(adInfo)
        val meta = getAdMeta(adInfo)
        val pkgName = AppContext.getContext().packageName
        val srcUrl = VideoAdManager.INSTANCE.videoUrlMap[adid]
        ApiFactory.create(AdReportService::class.java)
            .report(
                srcUrl,
                "tt",
                adid,
                reportAction,
                adSource.toString(),
                pkgName,
                1,
                meta,
                nestedStr,
                srcId,
                srcName,
                extra,
                requestId,
                creativeId,
                slotId,
                placementId,
                uuid
            ).enqueue(AdReportService.IgnoreAnswer())

        // The field order mirrors the report arguments above. The final field is "", and time is
        // set only on clicks.
        val record = AdRecord(
            srcUrl, "tt", adid, reportAction,
            adSource.toString(), pkgName,
            1.toString(), meta, nestedStr,
            srcId, srcName,
            extra, requestId, creativeId, slotId,
            placementId, uuid, ""
        )
        // Only clicks are cached. creativeId serves as the bundle key, and a blank key stores
        // nothing.
        if (reportAction == "click") {
            val now = System.currentTimeMillis()
            record.time = now.toString()
            val bundle = creativeId
            if (!bundle.isNullOrBlank()) {
                // When the bundle is already installed, openApp is reported at once and nothing is
                // cached.
                if (AdCacheStore.isAppInstalled(bundle)) {
                    reportAdAction(record, "openApp")
                    cleanupExpired(now)
                } else {
                    // There is at most one record per bundle: a repeat click updates the stored
                    // record with the new time.
                    val cached = AdCacheStore.queryByBundle(bundle)
                    if (cached == null) {
                        AdCacheStore.insert(record)
                        cleanupExpired(now)
                    } else {
                        AdCacheStore.update(record)
                        cleanupExpired(now)
                    }
                }
            }
        }
    }

    /**
     * This is a second guard around getAdCreativeId. It returns null only if an Exception escapes
     * that call.
     */
    fun getCreativeIdSafely(obj: Any?): String? {
        return try {
            getAdCreativeId(obj)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Passing true lets the next cleanupExpired call sweep and restart the check loop.
     */
    fun setCleanupPending(pending: Boolean) {
        cleanupPending = pending
    }
}
