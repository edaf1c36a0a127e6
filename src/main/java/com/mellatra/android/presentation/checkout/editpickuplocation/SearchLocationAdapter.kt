package com.mellatra.android.presentation.checkout.editpickuplocation

/**
 * A null count gives null; only 1 is singular, so 0 gives "0 Shacks".
 */
private fun Int?.toDisplayShackCount(): String? = this
  ?.let { count ->
    when (count) {
      1 -> "$count Shack"
      else -> "$count Shacks"
    }
  }
