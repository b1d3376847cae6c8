package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view an ad is drawn in (AdData.bindContainer).
 */
class AdContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
