/*
 * Sets the global flag for DPT API use to true in these preferences.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.checkFirstUseOfDptApis() {
    this[AccountPreferencesRepository.KEY_GLOBAL_USING_DPT_APIS] = true
}
