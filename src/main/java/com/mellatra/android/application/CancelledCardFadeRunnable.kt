/*
 * Animates the cancelled-card view to zero alpha over 300 ms, leaving its visibility as it was.
 */
package com.mellatra.android.application

import com.mellatra.android.databinding.ActivityMainBinding

class CancelledCardFadeRunnable(private val binding: ActivityMainBinding) : Runnable {
    override fun run() {
        binding.cancelledCardView.animate().alpha(0f).setDuration(300).start()
    }
}
