package com.mellatra.android.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.mellatra.android.databinding.BubbleToastLayoutBinding

fun Context.showShortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, message, duration).show()
}

/**
 * Shows [message] for a long time in the app's speech-bubble toast at the top of the screen.
 */
@Suppress("DEPRECATION")
fun Activity.showLongBubbledToast(message: String) {
    val binding = BubbleToastLayoutBinding.inflate(layoutInflater)
    binding.message.text = message
    Toast(this).apply {
        view = binding.root
        duration = Toast.LENGTH_LONG
        setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        show()
    }
}
