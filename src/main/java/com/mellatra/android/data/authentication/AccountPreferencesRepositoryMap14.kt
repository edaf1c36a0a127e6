/*
 * Maps each Preferences snapshot to the value under KEY_OLO_PROVIDER_TOKEN, or null when that key
 * is absent.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapOloProviderToken(): Flow<String?> =
    map { it[AccountPreferencesRepository.KEY_OLO_PROVIDER_TOKEN] }
