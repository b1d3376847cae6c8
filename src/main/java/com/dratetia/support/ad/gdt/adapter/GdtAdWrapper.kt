/*
 * Wraps an ad object as an AdProvider: the id, form type and source type come straight from the
 * constructor, while the text getters dig into the ad object passed to them. Each text getter
 * walks the same chain through findAdNode, casts the end to JSONObject and reads one key, either
 * at the top level or under "ext". Any failure along that path returns an empty string.
 */
package com.dratetia.support.ad.gdt.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import org.json.JSONObject

/**
 * Form type defaults to REWARD and source type to GDT, so callers usually pass only the raw ad and
 * its id.
 */
class GdtAdWrapper(
    private val rawData: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.GDT
) : AdProvider {

    override fun getAdObject(): Any? = rawData

    override fun getAdId(): String = adId

    override fun getFormType(): AdFormType = adFormType

    override fun getSourceType(): AdSourceType = sourceType

    // Follows the nested fields a, c, o and K of the SDK ad object down to its JSON data.
    private fun findAdNode(data: Any?): Any? {
        // Each ?.let stops the walk once a step yields null, so a broken chain returns null here
        // instead of throwing.
        return getChildValue("a", data)?.let {
            getChildValue("c", it)?.let {
                getChildValue("o", it)?.let {
                    getChildValue("K", it)
                }
            }
        }
    }

    override fun getAdTitle(data: Any?): String {
        // If findAdNode returns null, the cast to JSONObject throws, and getJSONObject throws when
        // "ext" is absent. The catch turns both cases into "".
        return try {
            // A null argument returns "" before any lookup is tried.
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).getJSONObject("ext")?.optString("appvername")?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getAdDesc(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).optString("corporation_name") ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * optString gives "" for a missing top-level key, so for this getter only a broken chain
     * reaches the catch.
     */
    override fun getAdIcon(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).optString("desc") ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getAdImage(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).getJSONObject("ext")?.optString("applogo")?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getAdFormType(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).getJSONObject("ext")?.optString("pkgurl")?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getAdLandingUrl(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).getJSONObject("ext")?.optString("appname")?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Fails like the other "ext" getters: a missing "ext" object makes getJSONObject throw, and
     * the catch returns "".
     */
    override fun getAdBundle(data: Any?): String {
        return try {
            val c = data ?: return ""
            (findAdNode(c) as JSONObject).getJSONObject("ext")?.optString("packagename")?.toString() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }
}
