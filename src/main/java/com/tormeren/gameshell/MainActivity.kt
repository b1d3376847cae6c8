package com.tormeren.gameshell

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The launcher screen.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
