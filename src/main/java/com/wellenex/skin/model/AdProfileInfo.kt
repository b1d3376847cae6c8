package com.wellenex.skin.model

/**
 * The answer to the profile report: the user's profile, how long it holds (epoch seconds) and the
 * ad keys to disable per ad source.
 */
data class AdProfileInfo(
    val profile: String? = null,
    val protectExpireTime: Long = 0,
    val disableKeys: DisableKeys? = null
)
