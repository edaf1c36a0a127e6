package com.mellatra.android.util

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.mellatra.android.R

/**
 * A short message in a dark bubble shown next to [view]; the caller shows it and may dismiss it.
 */
fun showBubbleToolTip(context: Context, view: View, msg: String): Snackbar =
    Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
        .setAnchorView(view)
        .setBackgroundTint(ContextCompat.getColor(context, R.color.bubble_toast_background))
        .setTextColor(ContextCompat.getColor(context, R.color.white))
