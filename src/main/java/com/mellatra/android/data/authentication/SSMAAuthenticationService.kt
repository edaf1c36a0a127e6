package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Keys of the account sign-in state kept in the account preferences.
 */
object SSMAAuthenticationService {
    /**
     * Whether the app signs in through OAuth; written when the sign-in mode changes, right before
     * the account preferences are cleared.
     */
    val OAUTH_STATE_FLAG_PREFERENCE = booleanPreferencesKey("oauth_state_flag")
}
