package com.mellatra.android.view.widgets

/**
 * Receives the custom tip text each time [TipCurrencyTextWatcher] has formatted it, for example "$5.25".
 */
interface CustomTipFormatted {
  fun onTipFormatted(formattedTip: String)
}
