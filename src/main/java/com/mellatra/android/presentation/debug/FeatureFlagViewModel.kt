/*
 * Answers whether a feature is on by reading the repository's feature list and matching on
 * datastore keys. Updates are written back through the repository in a coroutine tied to this
 * ViewModel's lifetime.
 */
package com.mellatra.android.presentation.debug

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellatra.android.data.featureflag.Feature
import com.mellatra.android.data.featureflag.FeatureFlag
import com.mellatra.android.data.featureflag.FeatureFlagRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeatureFlagViewModel @Inject constructor(
    private val featureFlagRepository: FeatureFlagRepository,
    private val application: Application
) : ViewModel() {

    private var featureFlagsActive: Boolean? = null

    suspend fun getFeatureFlags(): List<Feature> {
        return featureFlagRepository.getFeatures(true)
    }

    /**
     * The returned Job lets a caller wait for the write or cancel it. Because it runs in
     * viewModelScope, it is also cancelled when the ViewModel is cleared.
     */
    fun updateFeatureFlags(feature: Feature): Job {
        return viewModelScope.launch {
            featureFlagRepository.updateFeatureFlags(feature)
        }
    }

    /**
     * If no feature matches the key, the result is false. If several features share the key, the
     * first one in the repository's order decides the result.
     */
    suspend fun isFeatureEnabled(featureFlag: FeatureFlag): Boolean {

        if (!isFeatureFlagsActive()) return false

        val features = getFeatureFlags()
        val filteredFeature =
            features.filter { it.datastoreKey == featureFlag.feature.datastoreKey }
        if (filteredFeature.isEmpty()) return false

        return filteredFeature[0].enabled
    }

    fun isFeatureFlagsActive(): Boolean {
        return true
    }
}
