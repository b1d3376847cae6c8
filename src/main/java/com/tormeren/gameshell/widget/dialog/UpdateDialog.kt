package com.tormeren.gameshell.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.gameshell.R

/**
 * The update prompt: the release text under a title with the version, a button that opens the
 * release link and, unless the update is forced, one that closes the prompt. A forced prompt
 * cannot be closed.
 */
class UpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val force = args.getBoolean(KEY_FORCE)
        val version = args.getString(KEY_VERSION)
        // Not cancelable means back and outside taps do nothing, and the builder below adds no
        // close button, so a forced prompt has no way out.
        isCancelable = !force
        Log.i(TAG, "${args.getString(KEY_SOURCE)}: force=$force version=$version ${args.getString(KEY_TEXT)}")
        val activity = requireActivity()
        val builder = AlertDialog.Builder(activity)
            .setTitle(if (version.isNullOrBlank()) activity.getString(R.string.update_title) else activity.getString(R.string.update_title_version, version))
            .setMessage(args.getString(KEY_TEXT))
            .setPositiveButton(R.string.update_now, null)
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null)
        }
        // Buttons are wired in the show listener because getButton answers null until the dialog
        // is shown.
        val dialog = builder.create()
        // The update button opens the link and leaves the prompt up, so a forced one stays.
        dialog.setOnShowListener {
            // Replacing the click listener stops AlertDialog from dismissing, as it does for a
            // button's own builder listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(args.getString(KEY_URL))))
            }
        }
        return dialog
    }

    fun show(manager: FragmentManager) {
        // Tagged with the source, so prompts raised by different sources carry different tags in
        // the manager.
        show(manager, requireArguments().getString(KEY_SOURCE))
    }

    companion object {
        private const val TAG = "UpdateDialog"
        private const val KEY_FORCE = "force"
        private const val KEY_URL = "url"
        private const val KEY_TEXT = "text"
        private const val KEY_VERSION = "version"
        private const val KEY_SOURCE = "source"

        /**
         * The values go in the arguments Bundle, not in fields, so they survive the fragment being
         * recreated and are read back from it.
         */
        fun newInstance(force: Boolean, url: String, text: String, version: String?, source: String): UpdateDialog {
            val dialog = UpdateDialog()
            dialog.setArguments(Bundle().apply {
                putBoolean(KEY_FORCE, force)
                putString(KEY_URL, url)
                putString(KEY_TEXT, text)
                putString(KEY_VERSION, version)
                putString(KEY_SOURCE, source)
            })
            return dialog
        }
    }
}
