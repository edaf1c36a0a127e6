/*
 * Enumerates known flags, each owning one mutable Feature shared app-wide, so in-place edits
 * persist across callers.
 */
package com.mellatra.android.data.featureflag

enum class FeatureFlag(var feature: Feature) {
    FEATURE_FLAG_NEED_HELP_REBRANDING(
        Feature(
            "need_help_rebranding_key",
            "Need Help Rebranding",
            "Enable new Need Help menus",
            true
        )
    )
}
