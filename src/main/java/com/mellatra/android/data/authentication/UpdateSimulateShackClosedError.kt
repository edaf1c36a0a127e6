/*
 * Writes the simulate-shack-closed flag under the repository's key during a preferences edit.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.updateSimulateShackClosedError(simulateShackClosed: Boolean) {
    this[AccountPreferencesRepository.KEY_SIMULATE_SHACK_CLOSED] = simulateShackClosed
}
