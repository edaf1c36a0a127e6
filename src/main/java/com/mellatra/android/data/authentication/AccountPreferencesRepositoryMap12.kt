/*
 * Maps each Preferences snapshot to the stored user allergens string, or null when none is stored.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapUserAllergens(): Flow<String?> =
    map { it[AccountPreferencesRepository.KEY_USER_ALLERGENS] }
