/*
 * Stores the given flag under the current-order-cleared key; no orders are removed here.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearPendingOrders(isOrderCleared: Boolean) {
    this[AccountPreferencesRepository.KEY_IS_CURRENT_ORDER_CLEARED] = isOrderCleared
}
