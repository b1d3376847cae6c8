/*
 * Wraps a raw ad object as an AdProvider, defaulting to the BANNER form and the PANGlE source, and
 * extracts text details from it through readField. At construction it resolves the inner object
 * once into data by following b, f, the first element of o, and then a. Each getter then starts
 * from data, reads its field c and descends zero to two more named fields. The getters ignore
 * their source argument. If resolution fails, data stays null and every getter returns an empty
 * string.
 */
package com.dratetia.support.ad.mediation.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType

class ReflectAdData(
    private val rawAd: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.BANNER,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {
    override fun getAdId(): String = adId

    override fun getAdObject(): Any? = rawAd

    /**
     * This is declared above the init block so that its null initializer runs first and the init
     * result is kept. If it were moved below the block, it would overwrite the resolved object
     * with null. Because it is a public var, any caller can replace it, and the getters then read
     * the new object.
     */
    var data: Any? = null

    // Resolves the inner ad data object: b -> f -> o[0] -> a
    init {
        // Exceptions from the cast, a null o or an empty o are caught and leave data null. For
        // example, if o is empty, the [0] index throws and every getter later returns "".
        kotlin.runCatching {
            if (adObject != null) {
                val fieldB = readField("b", adObject)
                if (fieldB != null) {
                    val fieldF = readField("f", fieldB)
                    if (fieldF != null) {
                        val fieldO = readField("o", fieldF)
                        data = readField("a", (fieldO as List<Any>)[0])
                    }
                }
            }
        }
    }


    /**
     * Reads c, then bc, then a from data. The returns inside let and runCatching exit the
     * function, since both are inline.
     */
    override fun getAdTitle(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldBc = readField("bc", fieldC)
                    if (fieldBc != null) {
                        // A null field a falls through to "", as in the other getters.
                        readField("a", fieldBc)?.let { return it.toString() }
                    }
                }
            }
        }
        return ""


    }

    /**
     * Follows the path c, s, c. getAdFormType and getAdLandingUrl read the sibling fields a and b
     * of the same s.
     */
    override fun getAdBundle(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldS = readField("s", fieldC)
                    if (fieldS != null) {
                        val value = readField("c", fieldS)
                        if (value != null) {
                            return value.toString()
                        }
                    }
                }
            }
        }
        return ""

    }

    /**
     * Follows the path c, m, one level shallower than the other getters.
     */
    override fun getAdIcon(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    // A null field m likewise gives "".
                    readField("m", fieldC)?.let { return it.toString() }
                }
            }
        }
        return ""


    }

    override fun getSourceType(): AdSourceType = sourceType


    /**
     * Follows the path c, bc, c, sharing the bc object with getAdTitle.
     */
    override fun getAdDesc(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldBc = readField("bc", fieldC)
                    if (fieldBc != null) {
                        // A null field c under bc gives "".
                        readField("c", fieldBc)?.let { return it.toString() }
                    }
                }
            }
        }
        return ""
    }


    /**
     * Returns the value at c, s, a as a string. The AdFormType enum comes from getFormType.
     */
    override fun getAdFormType(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldS = readField("s", fieldC)
                    if (fieldS != null) {
                        val value = readField("a", fieldS)
                        if (value != null) {
                            return value.toString()
                        }
                    }
                }
            }
        }
        return ""
    }


    /**
     * Follows the path c, s, b.
     */
    override fun getAdLandingUrl(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldS = readField("s", fieldC)
                    if (fieldS != null) {
                        val value = readField("b", fieldS)
                        if (value != null) {
                            return value.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    override fun getFormType(): AdFormType = adFormType


    /**
     * Follows the path c, d, a.
     */
    override fun getAdImage(source: Any?): String {
        kotlin.runCatching {
            data?.let {
                val fieldC = readField("c", it)
                if (fieldC != null) {
                    val fieldD = readField("d", fieldC)
                    if (fieldD != null) {
                        val value = readField("a", fieldD)
                        if (value != null) {
                            return value.toString()
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Submits this wrapper through AdProviderUtils.submitAd. data and rawAd are left in place.
     */
    fun release() {
        AdProvider.AdProviderUtils.submitAd(this)
    }

    /**
     * Every field read in this class, including the one in init, goes through this method, which
     * takes the field name first and the owner second. Changing the lookup here changes every path
     * at once.
     */
    fun readField(f: String, m: Any?): Any? {
        return lookupFieldByKey(f, m)
    }

}
