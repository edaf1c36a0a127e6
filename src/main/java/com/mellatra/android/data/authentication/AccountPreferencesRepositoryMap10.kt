/*
 * Maps each Preferences snapshot to the stored auth token, or null when the key is absent.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapAuthToken(): Flow<String?> =
    map { it[AccountPreferencesRepository.KEY_AUTH_TOKEN] }
