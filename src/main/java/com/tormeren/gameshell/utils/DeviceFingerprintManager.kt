package com.tormeren.gameshell.utils

import android.os.Build
import android.provider.Settings
import com.tormeren.gameshell.CustomApplication
import java.security.MessageDigest

/**
 * The device's fingerprint token: a SHA-256 digest (hex) of the build fingerprint and the Android id.
 */
object DeviceFingerprintManager {
    /**
     * Computed once, on first use, for the process. A null Android id enters the digest as the
     * text "null". Each byte gives two hex digits, so the token is 64 characters.
     */
    private val token: String by lazy {
        val androidId = Settings.Secure.getString(CustomApplication.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        MessageDigest.getInstance("SHA-256").digest("${Build.FINGERPRINT}|$androidId".toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    fun getBlackBoxToken(): String = token
}
