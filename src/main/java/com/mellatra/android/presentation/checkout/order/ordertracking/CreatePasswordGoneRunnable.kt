/*
 * Removes the create-password card from the layout once its fade-out is done.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.view.View
import com.mellatra.android.databinding.FragmentOrderTrackingBinding

internal class CreatePasswordGoneRunnable(
    private val binding: FragmentOrderTrackingBinding
) : Runnable {
    override fun run() {
        binding.createPasswordCardView.visibility = View.GONE
        // The fade leaves alpha at 0, so it is reset to opaque for any later reshow.
        binding.createPasswordCardView.alpha = 1.0f
    }
}
