/*
 * Stores string values under caller-supplied keys in a preferences DataStore file and exposes them
 * for observation. addOrderIdKey writes a value. ratedInAppReviewObserver returns a Flow that
 * emits the key's current value and re-emits whenever the stored preferences change, giving null
 * while the key is absent.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class InAppReviewHelper(
    private val context: Context,
) {
    // Extension property for DataStore
    private val Context.inAppReviewDataStore: DataStore<Preferences> by preferencesDataStore("InappReviewDataStore")

    // Store orderId
    suspend fun addOrderIdKey(
        key: String,
        value: String,
    ) {
        // edit applies the change as one atomic read-modify-write and suspends until it is
        // persisted.
        context.inAppReviewDataStore.edit { preference ->
            preference[stringPreferencesKey(key)] = value
        }
    }

    // Observe if an order is already rated
    fun ratedInAppReviewObserver(key: String): Flow<String?> =
        context.inAppReviewDataStore.data.map { preference ->
            preference[stringPreferencesKey(key)]
        }
}
