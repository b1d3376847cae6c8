package com.tormeren.gameshell.model

/** The reachability report: every host's probe result and the time in seconds. */
data class UrlUploadBody(val list: List<UrlProbeResult>, val timestamp: Long)
