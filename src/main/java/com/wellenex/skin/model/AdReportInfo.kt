package com.wellenex.skin.model

/**
 * What the ad being shown tells of itself for a report: its app's package (pgm), its scheme and
 * its source.
 */
data class AdReportInfo(var pgm: String?, var scheme: String?, var source: String?)
