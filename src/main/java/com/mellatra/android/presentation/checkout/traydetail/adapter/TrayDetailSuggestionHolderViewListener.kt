package com.mellatra.android.presentation.checkout.traydetail.adapter

/**
 * Listener for the tray detail suggestion item that shows an upsell item.
 */
interface TrayDetailSuggestionHolderViewListener {
  /**
   * The upsell product has been updated.
   */
  fun onUpsellUpdate()
}
