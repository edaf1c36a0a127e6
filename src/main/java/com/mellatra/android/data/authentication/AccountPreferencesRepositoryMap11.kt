/*
 * Maps each Preferences snapshot to the current-order-cleared flag, emitting null when no value is
 * stored.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Preferences>.mapIsCurrentOrderCleared(): Flow<Boolean?> =
    map { it[AccountPreferencesRepository.KEY_IS_CURRENT_ORDER_CLEARED] }
