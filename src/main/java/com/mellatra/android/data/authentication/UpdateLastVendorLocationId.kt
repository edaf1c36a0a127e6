/*
 * Writes the last vendor location id into preferences that are being edited, under the
 * repository's key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.updateLastVendorLocationId(lastVendorLocationId: Int) {
    this[AccountPreferencesRepository.KEY_LAST_VENDOR_LOCATION_ID] = lastVendorLocationId
}
