/*
 * Adapts a GDT ad object to AdProvider without caching anything. Every text getter passes its own
 * adData argument to findAdJson, which walks a fixed chain of named child fields, including the
 * first element of a Vector, down to the ad's JSON. The getters cast that result to JSONObject and
 * read keys from it or from its "ext" object. When findAdJson falls back to returning a String,
 * the cast throws and the getter returns an empty string, so a missing field anywhere in the chain
 * yields empty values rather than errors.
 */
package com.dratetia.support.ad.gdt.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.model.AdModel
import java.util.Vector
import org.json.JSONObject

class GdtInfoAdData(private val rawData: Any?,
                    private val adId: String,
                    private val adFormType: AdFormType = AdFormType.INFO,
                    private val sourceType: AdSourceType = AdSourceType.GDT) : AdProvider {

    override fun getAdId(): String {
        return adId
    }

    // Walks the GDT ad object's internal fields down to its ad JSON; returns "" when it is not found
    private fun findAdJson(adData: Any?): Any {
        // A return inside this lambda leaves findAdJson with the found value. getOrNull discards
        // any exception, such as a failed cast or an index error, so control falls to the
        // empty-string return below.
        runCatching {
            // A null ad object ends the search at once with the same empty string used for every
            // other failure.
            if (adData == null) return ""
            // A null at any step skips the rest of the chain.
            getChildValue("a", adData)?.let { aRes ->
                getChildValue("c", aRes)?.let { cRes ->
                    getChildValue("e", cRes)?.let { eRes ->
                        getChildValue("L", eRes)?.let { lRes ->
                            val aAy = getChildValue("a", lRes) as Vector<*>
                            // Takes the first element of the Vector; an empty Vector throws here,
                            // and a value that is null or not a Vector has already thrown at the
                            // cast above.
                            getChildValue("b", aAy[0])?.let { bRes ->
                                getChildValue("d", bRes)?.let { dRes ->
                                    getChildValue("F", dRes)?.let { fRes ->
                                        getChildValue("K", fRes)?.let { return it }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.getOrNull()
        // The fallback is a String, not null, so callers that cast the result to JSONObject? get
        // an exception rather than null.
        return ""
    }

    override fun getAdTitle(adData: Any?): String {
        runCatching {
            // adData is the caller's argument, not rawData, and the whole field walk is repeated
            // on each call.
            if (adData == null) return ""
            // Example: when findAdJson returns "", this cast throws, runCatching absorbs it, and
            // the method returns "" from the fallback. A missing "ext" object makes getJSONObject
            // throw, with the same result.
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.getJSONObject("ext")?.optString("appvername")?.let { return it.toString() }
        }
        return ""
    }

    override fun getAdBundle(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Same pattern as getAdTitle, reading "packagename" under "ext".
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.getJSONObject("ext")?.optString("packagename")?.let { return it.toString() }
        }
        return ""
    }

    override fun getAdIcon(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Reads the top-level "desc" key; optString gives "" when it is absent.
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.optString("desc")?.let { return it }
        }
        return ""
    }

    override fun getAdDesc(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Reads the top-level "corporation_name" key, again through optString.
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.optString("corporation_name")?.let { return it }
        }
        return ""
    }

    override fun getAdFormType(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Returns the "pkgurl" string under "ext".
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.getJSONObject("ext")?.optString("pkgurl")?.let { return it.toString() }
        }
        return ""
    }

    override fun getAdLandingUrl(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Returns the "appname" string under "ext".
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.getJSONObject("ext")?.optString("appname")?.let { return it.toString() }
        }
        return ""
    }

    override fun getAdImage(adData: Any?): String {
        runCatching {
            if (adData == null) return ""
            // Returns the "applogo" string under "ext".
            val kRes = findAdJson(adData) as JSONObject?
            kRes?.getJSONObject("ext")?.optString("applogo")?.let { return it.toString() }
        }
        return ""
    }

    override fun getSourceType(): AdSourceType {
        return sourceType
    }

    override fun getFormType(): AdFormType {
        return adFormType
    }

    override fun getAdObject(): Any? {
        return rawData
    }

    override fun getAdModel(): AdModel? {
        return super.getAdModel()
    }

    /**
     * This and the following lookupField overrides only delegate to the AdProvider implementation.
     */
    override fun lookupFieldDirect(fieldName: String, bean: Any?): Any? = super.lookupFieldDirect(fieldName, bean)

    override fun lookupFieldByKey(fieldName: String, bean: Any?): Any? = super.lookupFieldByKey(fieldName, bean)

    override fun lookupFieldBySuperclass(fieldName: String, bean: Any?): Any? = super.lookupFieldBySuperclass(fieldName, bean)

    override fun lookupFieldByParent(fieldName: String, bean: Any?): Any? = super.lookupFieldByParent(fieldName, bean)

    override fun lookupFieldSuperParent(fieldName: String, bean: Any?): Any? = super.lookupFieldSuperParent(fieldName, bean)

    override fun lookupFieldDeep(fieldName: String, bean: Any?): Any? = super.lookupFieldDeep(fieldName, bean)

    override fun lookupFieldGrandparent(fieldName: String, bean: Any?): Any? = super.lookupFieldGrandparent(fieldName, bean)

    override fun load() {
        super.load()
    }

}
