package com.mellatra.android.data.featureflag

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * A single shared instance holds the one cached flag list.
 */
@Singleton
class FeatureFlagRepository @Inject constructor(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val datastore: FeatureFlagDatastore
    ) {

    private lateinit var featureFlags: List<Feature>

    suspend fun getFeatures(local: Boolean): List<Feature> {

        // Flags load only while the list is unset; later calls return the cached list whatever
        // local is. While nothing is loaded (local false before any load) the list is empty.
        if (!this::featureFlags.isInitialized) {
            withContext(coroutineDispatcher) {
                setFeatures(local)
            }
        }
        return if (this::featureFlags.isInitialized) featureFlags else emptyList()
    }

    private suspend fun setFeatures(local: Boolean) {
        // Nothing is loaded unless local is true.
        if (!local) return

        val persistedFeatureFlags = datastore.loadFeatureFlags().first()

        val defaultFeatureFlags = getDefaultFeatureFlags()

        //keep only the saved flags from datastore that are also in the default flag list
        val updatedFeatureFlagList = if (persistedFeatureFlags.isNotEmpty()) {
            persistedFeatureFlags.filter { defaultFeatureFlags.contains(it) }
        } else {
            // An empty datastore falls back to every FeatureFlag default.
            defaultFeatureFlags
        }
        featureFlags = updatedFeatureFlagList
    }

    suspend fun updateFeatureFlags(feature: Feature) {
        val updatedFeatureFlags = mutableListOf<Feature>()

        // Requires the list already loaded; the entry matching by datastoreKey is changed in
        // place, then the whole list is saved.
        featureFlags.forEach {
            if (feature.datastoreKey == it.datastoreKey) {
                it.enabled = feature.enabled
            }

            updatedFeatureFlags.add(it)
        }

        val updatedFlagList = mutableListOf<Feature>()
        featureFlags = updatedFeatureFlags

        datastore.updateFeatureFlagDatastore(updatedFeatureFlags)

    }

    private fun getDefaultFeatureFlags(): List<Feature> {
        val featureFlagEnums = FeatureFlag.values()
        return featureFlagEnums.map { it.feature }
    }
}
