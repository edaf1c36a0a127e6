/*
 * Runs on a java.util.Timer thread and moves the card's hide sequence onto the main thread, where
 * views must be changed: first the fade, then the GONE step.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.os.Handler
import android.os.Looper
import com.mellatra.android.databinding.FragmentOrderTrackingBinding
import java.util.TimerTask

class CreatePasswordHideTimerTask(
    private val binding: FragmentOrderTrackingBinding
) : TimerTask() {
    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        val animateCardRunnable = CreatePasswordHideCardRunnable(binding)
        val makeGoneRunnable = CreatePasswordGoneRunnable(binding)
        // Fade the card out, then hide it once the fade has finished
        handler.post(animateCardRunnable)
        // The 300 ms delay equals the fade duration in CreatePasswordHideCardRunnable, so the card
        // is removed only after it has faded out.
        handler.postDelayed(makeGoneRunnable, 300L)
    }
}
