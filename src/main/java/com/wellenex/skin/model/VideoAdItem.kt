package com.wellenex.skin.model

import com.wellenex.skin.videocache.AdCacheModel

/**
 * One configured reward video: its ad key and ad id, the ad keys of its fallbacks (subAdId), its
 * load type (1 preload list, else the normal list) and the cache model that loads it.
 */
data class VideoAdItem(
    val adKey: String,
    val adId: String,
    val subAdId: List<String>,
    val loadType: Int?,
    val videoCacheModel: AdCacheModel
)
