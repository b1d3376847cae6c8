package com.dratetia.support.ad.utils

/**
 * Keeps the data provider of class adClass from building ads for the position (zone) id posId.
 */
data class BlockRule(val posId: String, val adClass: Class<*>)
