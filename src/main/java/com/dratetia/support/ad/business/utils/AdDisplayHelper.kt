package com.dratetia.support.ad.business.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.model.OpenUrlData
import com.dratetia.support.ad.network.AdFetchCallback
import com.dratetia.support.ad.network.AdFetchTask
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdVideoViewCallback

/**
 * Plays the app's own video ad full screen on the activity. A tap on the video is a click: the
 * ad's open URL is asked for the page to open. The button skips the video and closes the ad; once
 * the video has ended (the reward, onSuccess) it closes it.
 */
object AdDisplayHelper {

    fun show(activity: Activity, ad: AdData, callback: AdVideoViewCallback) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val video = VideoView(activity)
        val button = TextView(activity)
        // Set when the video ends; decides whether the button skips the video or only closes the
        // ad.
        var ended = false
        video.setOnCompletionListener {
            ended = true
            button.text = "关闭"
            // onVideoComplete comes before onSuccess, the reward.
            callback.onVideoComplete()
            callback.onSuccess()
        }
        video.setOnErrorListener { _, _, _ ->
            callback.onError()
            // Returning true marks the error handled, so VideoView shows no dialog of its own and
            // does not call the completion listener.
            true
        }
        video.setOnClickListener {
            callback.onClick()
            // The click is reported first; with no landing URL, nothing opens.
            ad.landingUrl?.let { open(activity, it) }
        }
        button.text = "跳过"
        button.setOnClickListener {
            if (!ended) {
                // A skip is reported only before the end; after the end the button only closes.
                video.stopPlayback()
                callback.onVideoSkip()
            }
            dialog.dismiss()
        }
        // The button and back both end in dismiss, so onClose is told once whichever way the ad is
        // left.
        dialog.setOnDismissListener { callback.onClose(ad) }
        val page = FrameLayout(activity)
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the video fills the page and the button sits at
        // the top end.
        page.addView(video, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        page.addView(button, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        dialog.setContentView(page)
        video.setVideoURI(Uri.parse(ad.videoUrl))
        video.start()
        dialog.show()
        // onShow comes once the dialog is up, which may be before the video has started playing.
        callback.onShow()
    }

    /** Asks the open URL for the page (dstlink) and opens it. */
    private fun open(activity: Activity, url: String) {
        AdReporter.report(AdFetchTask(url, object : AdFetchCallback {
            override fun onSuccess(openUrlData: OpenUrlData) {
                // Without a dstlink nothing opens, and a failed fetch is ignored.
                openUrlData.dstlink?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }

            override fun onFailure() {
            }
        }))
    }
}
