package com.dratetia.support.ad.model

/**
 * One cached app-install offer, keyed by its bundle. AdProvider.AdProviderUtils.buildAdModel
 * fills it from an SDK ad; adSourceType and adFormType hold the AdSourceType and AdFormType
 * codes, createTime the build time in epoch milliseconds as text.
 */
data class AdModel(
    val adBundle: String,
    val adDownloadUrl: String,
    val adName: String,
    val adIcon: String,
    val adCompany: String,
    val adDesc: String,
    val adVersion: String,
    val invoke: String,
    val adSourceType: String,
    val adFormType: String,
    var savePath: String?,
    val createTime: String,
    val adId: String
)
