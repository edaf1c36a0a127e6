/*
 * Starts a 300 ms fade of the create-password card to fully transparent; the view keeps its space
 * until something sets it GONE.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import com.mellatra.android.databinding.FragmentOrderTrackingBinding

internal class CreatePasswordHideCardRunnable(
    private val binding: FragmentOrderTrackingBinding
) : Runnable {
    override fun run() {
        binding.createPasswordCardView.animate()
            .alpha(0.0f)
            .setDuration(300L)
            .start()
    }
}
