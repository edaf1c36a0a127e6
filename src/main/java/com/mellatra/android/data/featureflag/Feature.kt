/*
 * Holds a feature's datastore key, labels and mutable enabled state, which toggleFeature inverts
 * in place.
 */
package com.mellatra.android.data.featureflag

data class Feature(
    var datastoreKey: String,
    var featureName: String,
    var featureDescription: String,
    var enabled: Boolean
) {
    fun isEnabled() = enabled

    fun toggleFeature() {
        enabled = !enabled
    }
}
