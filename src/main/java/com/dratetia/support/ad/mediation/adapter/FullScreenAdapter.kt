/*
 * Wraps a full-screen ad object as an AdProvider and reads its text fields by following fixed
 * chains of callNamed lookups. The constructor walks "b" and then "o", takes element 0 of the
 * resulting list, and stores that element's "a" in result. Every getter starts from result, so
 * none returns anything until construction has filled it. Each getter returns the last value's
 * toString, or an empty string when result or any link is null or any step throws. The obj
 * parameter of the getters is never read.
 */
package com.dratetia.support.ad.mediation.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType

/**
 * 全屏广告
 */
class FullScreenAdapter(
    private val ad: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.FULL,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {

    /**
     * Filled once by the init block. It stays null if the ad is null, a lookup yields null, "o" is
     * not a List, or that list is empty, because runCatching swallows the exception those cases
     * raise.
     */
    var result: Any? = null

    init {
        kotlin.runCatching {
            if (getAdObject() != null) {
                val obj = callNamed("b", getAdObject())
                if (obj != null) {
                    val data = callNamed("o", obj)
                    // Both the unchecked cast and the [0] index throw on bad input: a null or
                    // non-list value fails the cast, and an empty list fails the index. For
                    // example, a list of three entries yields the "a" of entry 0 only.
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
     * The chain is result → "b" → "bc" → "a". The return inside let leaves the method directly,
     * because let and runCatching are inline. getAdDesc walks the same "b"/"bc" prefix but ends in
     * "c".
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
        // This is reached when any link was null or an exception was swallowed, so callers get ""
        // rather than null.
        return ""
    }

    /**
     * The chain is one level shallower than the others: result → "b" → "m".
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

    /**
     * The chain is result → "b" → "s" → "c". The same "s" node ends in "a" for getAdFormType and
     * in "b" for getAdLandingUrl.
     */
    override fun getAdBundle(obj: Any?): String {
        kotlin.runCatching {
            result?.let {
                val bObj = callNamed("b", it)
                if (bObj != null) {
                    val sObj = callNamed("s", bObj)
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
     * "b" is looked up twice here, on different receivers: first on result, then on the "s"
     * object.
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
        return ""
    }
}
