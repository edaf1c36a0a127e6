/*
 * Saves feature enabled states as booleans in a Preferences DataStore and streams them back.
 * updateFeatureFlagDatastore stores each Feature under its datastoreKey; loadFeatureFlags re-emits
 * on every store change, copying stored values into the FeatureFlag entries' shared Feature
 * objects.
 */
package com.mellatra.android.data.featureflag

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FeatureFlagDatastore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val DATASTORE_NAME = "feature_flag_settings"

        /**
         * Only one DataStore may be active per file, so this delegate creates it once per process.
         */
        private val Context.featureFlagDatastore: DataStore<Preferences> by preferencesDataStore(
            name = DATASTORE_NAME
        )

    }

    suspend fun updateFeatureFlagDatastore(features: List<Feature>) {
        features.forEach { feature ->
            val key = booleanPreferencesKey(feature.datastoreKey)
            // Each feature is written in its own edit transaction, so a failure midway leaves
            // earlier features already saved.
            context.featureFlagDatastore.edit { settings ->
                settings[key] = feature.enabled
            }
        }
    }

    fun loadFeatureFlags(): Flow<List<Feature>> {
        return context.featureFlagDatastore.data.map { preferences ->
            FeatureFlag.values().map { featureFlag ->
                val key = booleanPreferencesKey(featureFlag.feature.datastoreKey)
                // Keep the built-in default when nothing has been stored yet
                featureFlag.feature.enabled =
                    preferences[key] ?: featureFlag.feature.enabled
                // Returns the enum's own instances, so the assignment above also changes
                // FeatureFlag for every other caller.
                featureFlag.feature
            }
        }
    }
}
