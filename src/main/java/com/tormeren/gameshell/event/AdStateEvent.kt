package com.tormeren.gameshell.event

/**
 * Posted on EventBus by InterstitialAdManager: state 0 when an interstitial shows, 1 when it closes.
 */
data class AdStateEvent(val state: Int)
