package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Keys of the account sign-in state kept in the account preferences.
 */
object SSMAAuthenticationService {
    /**
     * Whether the app signs in through OAuth; written when the sign-in mode changes, in the same
     * edit that clears the account preferences, so the clear keeps it.
     */
    val OAUTH_STATE_FLAG_PREFERENCE = booleanPreferencesKey("oauth_state_flag")
}
