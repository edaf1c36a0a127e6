/*
 * Stores the given Auth0 grant flow type string under its account preference key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveAuth0GrantFlowType(grantFlowType: String) {
    this[AccountPreferencesRepository.KEY_AUTH0_GRANT_FLOW_TYPE] = grantFlowType
}
