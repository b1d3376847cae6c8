package com.tormeren.gameshell.utils

import android.provider.Settings
import com.tormeren.gameshell.CustomApplication

/**
 * The device id as the anti-fraud check takes it: the Android id through BitwiseBase64Codec.
 */
object AntiFraudHelper {
    fun getEncodedDeviceId(): String {
        val androidId = Settings.Secure.getString(CustomApplication.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        // Settings may answer null for the id; the encoder then gets an empty string.
        return BitwiseBase64Codec.encode(androidId.orEmpty())
    }
}
