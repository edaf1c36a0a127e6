package com.mellatra.android.application

import android.os.Handler
import android.os.Looper
import com.mellatra.android.databinding.ActivityMainBinding
import java.util.TimerTask

class CancelledCardScheduleTask(private val binding: ActivityMainBinding) : TimerTask() {
    override fun run() {
        // TimerTask runs on a timer thread, so view changes are posted to the main looper.
        val handler = Handler(Looper.getMainLooper())
        val fadeOut = CancelledCardFadeRunnable(binding)
        val hide = CancelledCardGoneRunnable(binding)

        // Fade out on the main thread, then hide the card once the fade is long over
        handler.post(fadeOut)
        handler.postDelayed(hide, 3000)
    }
}
