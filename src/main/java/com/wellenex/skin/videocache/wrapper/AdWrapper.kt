/*
 * Wraps one raw ad payload as an AdProvider whose text fields are pulled out of the payload's
 * nested objects by field name through AdTrackingHelper. The constructor walks payload.b.o[0].a
 * once and keeps the result as rawData. Every getter then walks a fixed name path from rawData and
 * returns the final value's toString(), or an empty string when any link is null or any exception
 * occurs. reportEvent reads all the getters together and sends them in a single report request.
 */
package com.wellenex.skin.videocache.wrapper

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.network.ApiFactory
import com.wellenex.skin.AppContext
import com.wellenex.skin.api.AdReportService
import com.wellenex.skin.videocache.AdTrackingHelper
import com.wellenex.skin.videocache.VideoAdManager

/**
 * 广告包装类，按字段名从原始广告对象中逐层取出各类字段信息。
 */
class AdWrapper(
    private val adPayload: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {

    /**
     * Starting point for every getter. It stays null when the constructor walk fails, and all
     * getters then return empty strings.
     */
    private var rawData: Any? = null

    init {
        // An absent o field, a non-list value or an empty list throws here (null cast,
        // ClassCastException, index 0 out of bounds). The exception is swallowed, so construction
        // still succeeds and rawData stays null.
        try {
            val adObj = getAdObject()
            if (adObj != null) {
                val bField = AdTrackingHelper.findFieldInHierarchy("b", adObj)
                if (bField != null) {
                    val oField = AdTrackingHelper.findFieldInHierarchy("o", bField)
                    @Suppress("UNCHECKED_CAST")
                    val itemList = oField as List<Any>
                    val firstItem = itemList[0]
                    val contentField = AdTrackingHelper.findFieldInHierarchy("a", firstItem)
                    setRawData(contentField)
                }
            }
        } catch (t: Throwable) {
        }
    }

    override fun getSourceType(): AdSourceType = sourceType

    override fun getFormType(): AdFormType = adFormType

    override fun getAdId(): String = adId

    override fun getAdObject(): Any? = adPayload

    /**
     * Walks rawData.b.s.a. The ad argument is ignored, as in every getter, since all of them read
     * rawData.
     */
    override fun getAdFormType(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val sField = AdTrackingHelper.findFieldInHierarchy("s", bField)
            if (sField == null) return ""
            val aField = AdTrackingHelper.findFieldInHierarchy("a", sField)
            aField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.s.c, sharing the b.s prefix with the form type and landing URL getters.
     */
    override fun getAdBundle(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val sField = AdTrackingHelper.findFieldInHierarchy("s", bField)
            if (sField == null) return ""
            val cField = AdTrackingHelper.findFieldInHierarchy("c", sField)
            cField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.m, one level below b with no further step.
     */
    override fun getAdIcon(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val mField = AdTrackingHelper.findFieldInHierarchy("m", bField)
            mField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.bc.a; getAdDesc reads the c field of the same bc object.
     */
    override fun getAdTitle(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val bcField = AdTrackingHelper.findFieldInHierarchy("bc", bField)
            if (bcField == null) return ""
            val aField = AdTrackingHelper.findFieldInHierarchy("a", bcField)
            aField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    override fun getAdDesc(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val bcField = AdTrackingHelper.findFieldInHierarchy("bc", bField)
            if (bcField == null) return ""
            val cField = AdTrackingHelper.findFieldInHierarchy("c", bcField)
            cField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.d.a. This is the only extracted field that reportEvent does not send.
     */
    override fun getAdImage(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val dField = AdTrackingHelper.findFieldInHierarchy("d", bField)
            if (dField == null) return ""
            val aField = AdTrackingHelper.findFieldInHierarchy("a", dField)
            aField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.s.b, so the name b is read at two depths: once on rawData and once on the s
     * object.
     */
    override fun getAdLandingUrl(ad: Any?): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val sField = AdTrackingHelper.findFieldInHierarchy("s", bField)
            if (sField == null) return ""
            val landingUrl = AdTrackingHelper.findFieldInHierarchy("b", sField)
            landingUrl?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    fun getRawData(): Any? = rawData

    /**
     * Replaces the object every getter walks, overriding whatever the constructor found.
     */
    fun setRawData(data: Any?) {
        rawData = data
    }

    /**
     * Walks rawData.b.e; the value is sent as the report's extra info.
     */
    fun getExtraInfo(): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val eField = AdTrackingHelper.findFieldInHierarchy("e", bField)
            eField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Walks rawData.b.D.g. Field names are matched as written, so D here is looked up separately
     * from the d used by getAdImage.
     */
    fun getDuration(): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val bField = AdTrackingHelper.findFieldInHierarchy("b", data)
            if (bField == null) return ""
            val dField = AdTrackingHelper.findFieldInHierarchy("D", bField)
            if (dField == null) return ""
            val gField = AdTrackingHelper.findFieldInHierarchy("g", dField)
            gField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Uses lookupFieldDirect instead of AdTrackingHelper and reads rawData.s.a, skipping the b
     * step the other getters take.
     */
    fun getSourceId(): String {
        return try {
            val data = getRawData()
            if (data == null) return ""
            val sField = lookupFieldDirect("s", data)
            if (sField == null) return ""
            val aField = lookupFieldDirect("a", sField)
            aField?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Gathers every extracted field plus the host package name and sends one report. The request
     * is enqueued with a callback that ignores the answer.
     */
    fun reportEvent(action: String, extra: String?) {
        val adDesc = getAdDesc(getAdObject())
        val adTitle = getAdTitle(getAdObject())
        val adBundle = getAdBundle(getAdObject())
        val adLandingUrl = getAdLandingUrl(getAdObject())
        val adIcon = getAdIcon(getAdObject())
        val extraInfo = getExtraInfo()
        val adFormType = getAdFormType(getAdObject())
        val duration = getDuration()
        val sourceId = getSourceId()
        val context = AppContext.getContext()
        val pkgName = context.packageName
        // The interaction type is 4 only when both bundle and form type are non-empty, and 3
        // otherwise. For example, a bundle that is present with an empty form type gives 3. Both
        // getters run a second time here.
        val interactionType = if (getAdBundle(getAdObject()).isNotEmpty() && getAdFormType(getAdObject()).isNotEmpty()) "4" else "3"
        val adId = getAdId()
        val adProvider = sourceType.getSourceName()
        // Can be null when videoUrlMap holds no entry for this ad id; it is passed on as is.
        var url = VideoAdManager.INSTANCE.videoUrlMap[getAdId()];
        // The arguments are positional, so their order must match reportAdEvent's parameter list
        // exactly. Neighbouring String arguments would swap without any error.
        ApiFactory.create(AdReportService::class.java)
            .reportAdEvent(url,adProvider,
                adId, action, interactionType,
                pkgName, 1, adIcon, duration,
                sourceId, adFormType, extraInfo, adLandingUrl,
                adBundle, adTitle, adDesc, extra)
            .enqueue(AdReportService.IgnoreAnswer())
    }
}
