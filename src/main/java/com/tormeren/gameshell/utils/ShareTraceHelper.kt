package com.tormeren.gameshell.utils

import android.util.Log
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener

/**
 * Asks the install-trace SDK how this install was traced: answers the traced parameters, or null
 * on an error.
 */
object ShareTraceHelper {
    private const val TAG = "ShareTraceHelper"

    /**
     * The callback also gets null when the SDK answers with no app data, so null does not tell
     * that apart from an error.
     */
    fun requestInstallTrace(callback: (String?) -> Unit) {
        ShareTrace.getInstallTrace(object : ShareTraceInstallListener {
            override fun onInstall(appData: AppData?) {
                Log.i(TAG, "install trace: $appData")
                callback(appData?.paramsData)
            }

            override fun onError(code: Int, message: String?) {
                Log.w(TAG, "install trace failed: $code $message")
                callback(null)
            }
        })
    }
}
