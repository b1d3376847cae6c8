package com.tormeren.gameshell.model

/**
 * What one host answered: status code ("-1" when it could not be reached), headers as JSON and
 * body (or the error's message).
 */
class UrlProbeResult {
    var url: String? = null
    /**
     * The status is text, so an unreachable host's code is the string "-1".
     */
    var status_code: String? = null
    var response_head: String? = null
    var response: String? = null
}
