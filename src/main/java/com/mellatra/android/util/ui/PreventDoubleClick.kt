/*
 * Wraps a click handler so that clicks closer together than an interval, timed on the uptime
 * clock, are ignored. setSafeOnClickListener installs it with a one-second default.
 */
package com.mellatra.android.util.ui

import android.os.SystemClock
import android.view.View

// Drops clicks that arrive within [interval] ms of the last handled click.
internal class PreventDoubleClick(
    private val interval: Long,
    private val onClickHandler: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickMillis: Long = 0

    override fun onClick(v: View) {
        val current = SystemClock.uptimeMillis()

        // With interval 1000 and last 5000, a click at 5800 is dropped and one at 6000 runs.
        if (interval > current - lastClickMillis) {
            return
        }

        lastClickMillis = current
        onClickHandler(v)
    }
}

fun View.setSafeOnClickListener(
    defaultInterval: Long = 1000,
    onClickHandler: (v: View) -> Unit,
) {
    this.setOnClickListener(PreventDoubleClick(defaultInterval) { onClickHandler(it) })
}
