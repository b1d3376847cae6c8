/*
 * Describes one resource to download ahead of use; Gson maps the JSON keys ttl and zoneids onto
 * expiredTime and zoneIds.
 */
package com.dratetia.support.ad.model

import com.google.gson.annotations.SerializedName

/**
 * 预下载资源
 */
data class PreLoadInfo(
        // 下载资源对应的key
        val key: String? = null,
        //下载链接
        val resourceURL: String? = null,
        val lazy: Int? = null,
        // 过期时间
        @SerializedName("ttl")
        val expiredTime: Long? = null,
        //资源使用的广告位
        @SerializedName("zoneids")
        val zoneIds: List<String>? = null,
        //资源MD5
        val md5: String? = null,
        //文件类型
        val fileType: Int? = null
) {
    /**
     * Lists all seven fields by hand, so a new field must be added here too to appear in this
     * output.
     */
    override fun toString(): String {
        return "PreLoadInfo(key=$key, resourceURL=$resourceURL, lazy=$lazy, expiredTime=$expiredTime, zoneIds=$zoneIds, md5=$md5, fileType=$fileType)"
    }


}
