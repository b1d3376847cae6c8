package com.tormeren.gameshell.model

/**
 * The remote switches: stop ("1" = stopped, with its text) and forced update ("1", with the
 * download link, its text and the package name of the app that replaces this one).
 */
data class AppUpdateConfig(
    val stop: String? = null,
    val stop_txt: String? = null,
    val force_update: String? = null,
    val force_update_url: String? = null,
    val force_update_txt: String? = null,
    val force_update_pn: String? = null,
)
