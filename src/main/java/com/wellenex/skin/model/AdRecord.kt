package com.wellenex.skin.model

/**
 * One ad report's fields, in AdReportService.report's order, and the click time (epoch
 * milliseconds as text) of a cached click.
 */
data class AdRecord(
    val adKey: String?,
    val source: String?,
    val siteSet: String?,
    val action: String?,
    val type: String?,
    val bundle: String?,
    val adDisplayType: String,
    val descAd: String?,
    val material: String?,
    val scheme: String?,
    val downloadUrl: String?,
    val h5Local: String?,
    val adAppName: String?,
    val adAppBundle: String?,
    val adAppVersion: String?,
    val adAppCompany: String?,
    val uuid: String?,
    var time: String
)
