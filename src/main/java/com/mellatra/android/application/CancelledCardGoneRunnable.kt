/*
 * Removes the cancelled-card view from layout and resets alpha to 1, so a later reveal is not left
 * transparent by the fade.
 */
package com.mellatra.android.application

import android.view.View
import com.mellatra.android.databinding.ActivityMainBinding

class CancelledCardGoneRunnable(
    private val binding: ActivityMainBinding
) : Runnable {
    override fun run() {
        binding.cancelledCardView.visibility = View.GONE
        binding.cancelledCardView.alpha = 1f
    }
}
