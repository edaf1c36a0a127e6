/*
 * Maps each Preferences snapshot to the value under KEY_AUTH0_GRANT_FLOW_TYPE, or null when that
 * key is absent.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapAuth0GrantFlowType(): Flow<String?> =
    map { it[AccountPreferencesRepository.KEY_AUTH0_GRANT_FLOW_TYPE] }
