/*
 * Saves and observes string values in a Preferences DataStore under caller-chosen keys; writes
 * suspend until stored, and reads come back as a Flow that emits again after each change.
 */
package com.mellatra.android.data.order

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class OrderRepositoryHelper(
    private val context: Context
) {
    private val Context.orderRepositoryDataStore: DataStore<Preferences>
            by preferencesDataStore(name = "orderRepositoryDataStore")

    suspend fun storeDelvieryStreetAddress(key: String, value: String) {
        // edit applies the change as one transaction and suspends until it is written to disk.
        context.orderRepositoryDataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    fun delvieryStreetAddressObserver(key: String): Flow<String?> {
        return context.orderRepositoryDataStore.data.map {
            // Emits null while nothing is stored under this key.
            it[stringPreferencesKey(key)]
        }
    }
}
