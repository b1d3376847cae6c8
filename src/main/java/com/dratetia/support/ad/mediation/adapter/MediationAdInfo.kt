/*
 * Wraps a raw ad object and exposes its title, icon, description, image, landing URL, a form-type
 * string and a bundle string through the AdProvider interface. At construction, the init block
 * walks from the raw source through a chain of getNestedValue lookups and stores one node in
 * adapterInfoResult. Every text getter then starts from that node, descends through more keyed
 * lookups and converts the last value with toString. Each chain runs inside runCatching, so a
 * missing link, a failed cast or a thrown error yields null or an empty string instead of an
 * exception. Source type and form type default to PANGlE and SPLASH when the caller does not pass
 * them.
 */
package com.dratetia.support.ad.mediation.adapter

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType

class MediationAdInfo constructor(
    private val rawSource: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.SPLASH,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {

    // ad data object resolved from the raw source, read by the getters below
    var adapterInfoResult: Any? = null

    /**
     * Runs once during construction. Any exception here is swallowed and leaves adapterInfoResult
     * null, so every getter then returns an empty string. Such exceptions include a null or
     * non-list value under o and an empty list that makes adCache[0] throw.
     */
    init {
        runCatching {
            getAdObject()?.let { adManager ->
                getNestedValue("b", adManager)?.let { adListener ->
                    val adCache = getNestedValue("o", adListener) as List<Any>
                    // Only the first list entry is used; any later entries are ignored.
                    adapterInfoResult = getNestedValue("a", adCache[0])
                }
            }
        }
    }

    override fun getAdId(): String {
        return adId
    }

    /**
     * Title and description share the path e then bc and differ only in the last key: a for the
     * title, c for the description.
     */
    override fun getAdTitle(ad: Any?): String {
        // Because runCatching is inline, the return inside it leaves this method directly. The
        // empty string after the block is reached only when the chain throws.
        runCatching {
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("bc", nativeUnifiedADData)
                            ?.let { image ->
                                getNestedValue("a", image)
                                    ?.toString()
                            }
                    }
            }
            return result ?: ""
        }
        return ""
    }

    override fun getAdIcon(ad: Any?): String {
        runCatching {
            // The icon path is one level shorter than the others: the value under m is itself
            // converted with toString.
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("m", nativeUnifiedADData)
                    }?.toString()
            }
            return result ?: ""
        }
        return ""
    }

    override fun getAdDesc(ad: Any?): String {
        runCatching {
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("bc", nativeUnifiedADData)
                            ?.let { image ->
                                getNestedValue("c", image)
                                    ?.toString()
                            }
                    }
            }
            return result ?: ""
        }
        return ""
    }

    override fun getAdImage(ad: Any?): String {
        runCatching {
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("d", nativeUnifiedADData)
                            ?.let { image ->
                                getNestedValue("a", image)
                                    ?.toString()
                            }
                    }
            }
            return result ?: ""
        }
        return ""
    }

    /**
     * Landing URL, form-type string and bundle share the path e then s and end at keys b, a and c
     * respectively.
     */
    override fun getAdLandingUrl(ad: Any?): String {
        runCatching {
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("s", nativeUnifiedADData)
                    }?.let {
                        getNestedValue("b", it)
                    }?.toString()
            }
            return result ?: ""
        }
        return ""
    }

    /**
     * Returns a string read from the ad data. This is separate from getFormType, which returns the
     * constructor's adFormType.
     */
    override fun getAdFormType(ad: Any?): String {
        runCatching {
            val result = adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)
                    ?.let { nativeUnifiedADData ->
                        getNestedValue("s", nativeUnifiedADData)
                    }?.let { image ->
                        getNestedValue("a", image)
                    }?.toString()
            }
            return result ?: ""
        }
        return ""
    }

    override fun getAdBundle(ad: Any?): String {
        runCatching {
            adapterInfoResult?.let { nativeUnifiedADDataRef ->
                getNestedValue("e", nativeUnifiedADDataRef)?.let { nativeUnifiedADData ->
                    getNestedValue("s", nativeUnifiedADData)
                }?.let {
                    getNestedValue("c", it)
                }?.let {
                    // Returns from inside the chain, so a null at any link falls through to the
                    // empty string below.
                    return it.toString()
                }
            }
        }
        return ""
    }

    /**
     * Returns rawSource unchanged. The init block starts its lookup chain here, so a null source
     * leaves adapterInfoResult null.
     */
    override fun getAdObject(): Any? {
        return rawSource
    }

    override fun getSourceType(): AdSourceType {
        return this.sourceType
    }

    override fun getFormType(): AdFormType {
        return adFormType
    }
}
