/*
 * Turns the online ad configuration list into video ad items for VideoAdManager and reports where
 * the current cached video sits in that list. Both loading paths parse the same JSON parameter,
 * keep only keys that AdKeyMapper maps to a non-blank name, and attach binding info when
 * AdBindingStore holds a value. uploadCache loads from the startup flow, while loadFirst loads
 * once with a completion callback.
 */
package com.tormeren.gameshell.utils

import android.app.Activity
import cn.branonex.adstatistic.config.AdKeyMapper
import com.tormeren.gameshell.AdBindingStore
import com.tormeren.gameshell.config.OnlineParams
import com.tormeren.gameshell.model.AdConfigItem
import com.google.gson.Gson
import com.wellenex.skin.model.AdRequestInfo
import com.wellenex.skin.model.VideoAdItem
import com.wellenex.skin.videocache.VideoAdManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object VideoCacheHelper {

    private val gson = Gson()

    /**
     * 计算实际缓存状态码
     */
    fun getCacheMode(): Int {
        return try {
            val onlineParams = OnlineParams.getString("ad_jlisp_jz_ck")
            // A blank or missing parameter falls back to the built-in pair of boundary keys.
            val paramStr = if (onlineParams.isNullOrBlank()) {
                "tzbwz_jlsp_jz_t,tzbwz_jlsp_jz_f"
            } else {
                onlineParams
            }

            val parts = paramStr.split(",")
            val firstKey = parts.getOrElse(0) { "" }
            val secondKey = parts.getOrElse(1) { "" }
            // The list is searched for the URL cached for the first playable entry; a null or
            // blank entry gives an empty string.
            val uploadKey = getCachedUrl(VideoAdManager.INSTANCE.getFirstPlayableUrl())

            val countList = OnlineParams.getString("ad_jlisp_jz_list_192")
            val listAds = mutableListOf<String>()

            val itemList: List<AdConfigItem> = if (countList.isNullOrBlank()) {
                emptyList()
            } else {
                gson.fromJson(countList, CountListToken().getType())
            }

            // Flattens the config in order, each item's key and then its sub-keys, skipping nulls.
            itemList.forEach { item ->
                item.key?.let { listAds.add(it) }
                item.subKeys?.let { listAds.addAll(it) }
            }

            // 按顺序遍历，遇到当前缓存的 key 时返回此前已经过的分段状态；未找到则为 3
            var statusCode = 1
            // Example: list a,b,c,d with firstKey b and secondKey c, searching for c; a leaves the
            // code at 1, b raises it to 2, then c matches and returns 2, because a boundary key
            // raises the code only after its own match test.
            for (key in listAds) {
                if (key == uploadKey) {
                    return statusCode
                }
                if (firstKey == key) statusCode = 2
                if (secondKey == key) statusCode = 3
            }
            3
        } catch (e: Exception) {
            // Malformed JSON or any other exception yields 3, the same as not found.
            3
        }
    }

    /**
     * Looks up the cached video URL for a key; a null, blank or unknown key gives an empty string.
     */
    fun getCachedUrl(key: String?): String {
        if (key.isNullOrBlank()) return ""
        return VideoAdManager.INSTANCE.getVideoUrlMap()[key] ?: ""
    }

    fun loadFirst(activity: Activity, firstLoadEnd: () -> Unit) {
        val startupValue = StartupScheduler.startupValue
        // With a blank startup value nothing loads, and firstLoadEnd is never called from here.
        if (!startupValue.isNullOrBlank()) {
            loadAdsWithCallback(activity, firstLoadEnd)
        }
    }

    fun uploadCache(activity: Activity) {
        // Collects every startup emission; an upstream error becomes one null emission, which the
        // blank check then ignores.
        GlobalScope.launch {
            StartupScheduler.startupFlow
                .catch { emit(null) }
                .collect { result ->
                    if (!result.isNullOrBlank()) {
                        // Repeated emissions add no work once the URL map is filled, since loadAds
                        // returns at once.
                        loadAds(activity)
                    }
                }
        }
    }

    /**
     * Builds one ad item per config entry whose key maps to a non-blank name; an entry with a null
     * or unmapped key is dropped along with its sub-keys. The list goes to setAds together with
     * the callback.
     */
    private fun loadAdsWithCallback(activity: Activity, callback: () -> Unit) {
        val param = OnlineParams.getString("ad_jlisp_jz_list_192")
        val adList = ArrayList<VideoAdItem>()

        val configList: List<AdConfigItem> = if (param.isNullOrBlank()) {
            emptyList()
        } else {
            gson.fromJson(param, UploadListToken().getType())
        }

        for (item in configList) {
            val subKeys = ArrayList<String>()
            // Sub-keys are kept only when they also map to a non-blank name.
            item.subKeys?.forEach { subK ->
                if (AdKeyMapper.INSTANCE.str2Eng(subK).isNotBlank()) subKeys.add(subK)
            }
            item.key?.let { k ->
                if (AdKeyMapper.INSTANCE.str2Eng(k).isNotBlank()) {
                    adList.add(VideoAdManager.INSTANCE.createAdItem(activity, k, AdKeyMapper.INSTANCE.str2Eng(k), subKeys, item.loadType))
                }
            }
        }

        // A non-blank binding value is sent under the binding key; otherwise both fields are empty
        // strings.
        val adInfo = if (AdBindingStore.getBindingValue().isNotBlank()) {
            AdRequestInfo("tzbwz_jlsp_jz_bding", AdBindingStore.getBindingValue())
        } else {
            AdRequestInfo("", "")
        }

        VideoAdManager.INSTANCE.setAds(activity, adInfo, adList, callback)
    }

    /**
     * Same build as loadAdsWithCallback, but skipped when any URL is already cached, and started
     * through initAds with no callback.
     */
    private fun loadAds(activity: Activity) {
        if (VideoAdManager.INSTANCE.getVideoUrlMap().isNotEmpty()) return

        val param = OnlineParams.getString("ad_jlisp_jz_list_192")
        val adList = ArrayList<VideoAdItem>()

        val configList: List<AdConfigItem> = if (param.isNullOrBlank()) {
            emptyList()
        } else {
            gson.fromJson(param, LoadListToken().getType())
        }

        for (item in configList) {
            val subKeys = ArrayList<String>()
            item.subKeys?.forEach { subK ->
                if (AdKeyMapper.INSTANCE.str2Eng(subK).isNotBlank()) subKeys.add(subK)
            }
            item.key?.let { k ->
                if (AdKeyMapper.INSTANCE.str2Eng(k).isNotBlank()) {
                    adList.add(VideoAdManager.INSTANCE.createAdItem(activity, k, AdKeyMapper.INSTANCE.str2Eng(k), subKeys, item.loadType))
                }
            }
        }

        val adInfo = if (AdBindingStore.getBindingValue().isNotBlank()) {
            AdRequestInfo("tzbwz_jlsp_jz_bding", AdBindingStore.getBindingValue())
        } else {
            AdRequestInfo("", "")
        }

        // No completion signal reaches the caller from this path.
        VideoAdManager.INSTANCE.initAds(activity, adInfo, adList)
    }
}
