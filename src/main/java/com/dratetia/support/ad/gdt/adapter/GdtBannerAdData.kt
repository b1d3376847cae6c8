/*
 * Adapts a GDT banner ad object to AdProvider by pulling a JSON description of the ad out of that
 * object once, when the adapter is constructed, and serving each text field from the cached JSON.
 * The init block walks a fixed chain of named child fields starting at rawData and stores the last
 * value in adJson. The getters ignore their adData argument and read adJson on every call, so a
 * later setAdJson call changes what they return. Each text getter falls back to an empty string
 * when adJson is null or a required key is missing.
 */
package com.dratetia.support.ad.gdt.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.model.AdModel
import org.json.JSONObject

class GdtBannerAdData(private val rawData: Any?,
                      private val adId: String,
                      private val adFormType: AdFormType = AdFormType.BANNER,
                      private val sourceType: AdSourceType = AdSourceType.GDT) : AdProvider {

    /**
     * Holds the JSON found by the init block, or null when that walk failed. Kotlin runs property
     * initializers and init blocks in declaration order, so this declaration must stay above the
     * init block, or its null would overwrite the value found there.
     */
    private var adJson: JSONObject? = null

    override fun getAdModel(): AdModel? {
        return super.getAdModel()
    }

    override fun getAdId(): String {
        return adId
    }

    override fun getAdTitle(adData: Any?): String {
        // The return inside runCatching leaves getAdTitle directly. If "ext" or "appvername" is
        // missing, getJSONObject or getString throws JSONException, runCatching swallows it, and
        // control reaches the fallback return below.
        runCatching {
            return if (adJson == null) ""
            else {
                val jsonObject = adJson?.getJSONObject("ext")
                jsonObject?.getString("appvername") ?: ""
            }
        }
        return ""
    }

    override fun getAdBundle(adData: Any?): String {
        runCatching {
            // Same pattern as getAdTitle, reading "packagename" under "ext".
            return if (adJson == null) ""
            else {
                val jsonObject = adJson?.getJSONObject("ext")
                jsonObject?.getString("packagename") ?: ""
            }
        }
        return ""
    }

    override fun getAdIcon(adData: Any?): String {
        runCatching {
            // Reads the top-level "desc" key, not a key under "ext"; getString throws when it is
            // absent, which ends at the empty-string fallback.
            return if (adJson == null) ""
            else adJson?.getString("desc") ?: ""
        }
        return ""
    }

    override fun getAdDesc(adData: Any?): String {
        runCatching {
            // optString returns an empty string instead of throwing when "corporation_name" is
            // missing.
            return if (adJson == null) ""
            else adJson?.optString("corporation_name") ?: ""
        }
        return ""
    }

    override fun getAdFormType(adData: Any?): String {
        runCatching {
            return if (adJson == null) ""
            else {
                val jsonObject = adJson?.getJSONObject("ext")
                // Returns the "pkgurl" value under "ext".
                jsonObject?.getString("pkgurl") ?: ""
            }
        }
        return ""
    }

    override fun getAdLandingUrl(adData: Any?): String {
        runCatching {
            return if (adJson == null) ""
            else {
                val jsonObject = adJson?.getJSONObject("ext")
                // Returns the "appname" value under "ext".
                jsonObject?.getString("appname") ?: ""
            }
        }
        return ""
    }

    override fun getAdImage(adData: Any?): String {
        runCatching {
            return if (adJson == null) ""
            else {
                val jsonObject = adJson?.getJSONObject("ext")
                // Returns the "applogo" value under "ext".
                jsonObject?.getString("applogo") ?: ""
            }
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

    /**
     * Replaces the cached JSON; later getter calls read the new value, and passing null makes
     * every text getter return an empty string.
     */
    fun setAdJson(adJson: JSONObject?) {
        this.adJson = adJson
    }

    fun getAdJson(): JSONObject? {
        return adJson
    }

    // Reads the ad JSON out of the GDT ad object's internal fields
    init {
        // Any failure in the walk is swallowed and leaves adJson null. This includes the final
        // cast throwing when the last value is null or not a JSONObject.
        runCatching {
            // getAdObject returns rawData, and a null result at any step stops the chain without
            // setting adJson.
            getAdObject()?.let { adObject ->
                getChildValue("a", adObject)?.let { fieldA ->
                    getChildValue("a", fieldA)?.let { innerA ->
                        getChildValue("c", innerA)?.let { fieldC ->
                            getChildValue("d", fieldC)?.let { fieldD ->
                                getChildValue("e", fieldD)?.let { fieldE ->
                                    getChildValue("e", fieldE)?.let { innerE ->
                                        getChildValue("k", innerE)?.let { fieldK ->
                                            setAdJson(getChildValue("K", fieldK) as JSONObject)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun load() {
        super.load()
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

}
