/*
 * Wraps a reward ad object as an AdProvider and extracts its fields through the same lookup chains
 * as the full-screen wrapper. It defaults to AdFormType.REWARD. The init block resolves "b", then
 * "o", then element 0's "a" into result, and every getter walks from that stored value. Getters
 * return "" whenever result or a link is null or a step throws. The one difference is that
 * getAdBundle reaches "s" with lookupFieldDirect instead of callNamed.
 */
package com.dratetia.support.ad.mediation.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType

/**
 * 激励广告
 */
class RewardAdapter(
    private val ad: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {

    /**
     * Filled once by the init block. It stays null when the ad is null, a lookup is null, "o" does
     * not give a List, or the list is empty, since runCatching discards the exception.
     */
    var result: Any? = null

    init {
        kotlin.runCatching {
            if (getAdObject() != null) {
                val obj = callNamed("b", getAdObject())
                if (obj != null) {
                    val data = callNamed("o", obj)
                    // A null or non-list value fails the cast and an empty list fails the index,
                    // and both are caught. Only entry 0 is used, so with three entries the other
                    // two are ignored.
                    result = callNamed("a", (data as List<Any>)[0])
                }
            }
        }
    }

    override fun getAdObject(): Any? = ad

    override fun getAdId(): String = adId

    override fun getSourceType(): AdSourceType = sourceType

    override fun getFormType(): AdFormType = adFormType

    /**
     * The chain is result → "b" → "bc" → "a". The inline let and runCatching let the inner return
     * exit the method, and any other path falls through to "".
     */
    override fun getAdTitle(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val bcObj = callNamed("bc", bObj)
                    if (bcObj != null) {
                        val title = callNamed("a", bcObj)
                        if (title != null) {
                            return title.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * The chain is result → "b" → "m", with no intermediate node.
     */
    override fun getAdIcon(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val icon = callNamed("m", bObj)
                    if (icon != null) {
                        return icon.toString()
                    }
                }
            }
        }
        return ""
    }

    override fun getAdBundle(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    // Unlike the "s" step in getAdFormType and getAdLandingUrl, this uses
                    // lookupFieldDirect. Changing one of these does not change the others.
                    val sObj = lookupFieldDirect("s", bObj)
                    if (sObj != null) {
                        val text = callNamed("c", sObj)
                        if (text != null) {
                            return text.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * The chain is result → "b" → "s" → "a", with "s" reached through callNamed.
     */
    override fun getAdFormType(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val sObj = callNamed("s", bObj)
                    if (sObj != null) {
                        val type = callNamed("a", sObj)
                        if (type != null) {
                            return type.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * The chain is result → "b" → "d" → "a".
     */
    override fun getAdImage(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val dObj = callNamed("d", bObj)
                    if (dObj != null) {
                        val image = callNamed("a", dObj)
                        if (image != null) {
                            return image.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * This shares the "b"/"bc" node with getAdTitle but reads "c" from it.
     */
    override fun getAdDesc(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val bcObj = callNamed("bc", bObj)
                    if (bcObj != null) {
                        val desc = callNamed("c", bcObj)
                        if (desc != null) {
                            return desc.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * "b" is applied first to result and then to the "s" object, so the two lookups hit different
     * receivers.
     */
    override fun getAdLandingUrl(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val sObj = callNamed("s", bObj)
                    if (sObj != null) {
                        val url = callNamed("b", sObj)
                        if (url != null) {
                            return url.toString()
                        }
                    }
                }
            }
        }
        // This covers both a null link and a swallowed exception, so the caller cannot tell the
        // two apart.
        return ""
    }
}
