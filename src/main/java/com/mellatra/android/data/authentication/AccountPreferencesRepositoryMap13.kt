/*
 * Maps each Preferences snapshot to the refresh token, emitting an empty string instead of null
 * when absent.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapRefreshToken(): Flow<String> =
    map { it[AccountPreferencesRepository.KEY_REFRESH_TOKEN] ?: "" }
