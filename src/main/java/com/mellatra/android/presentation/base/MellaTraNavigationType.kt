package com.mellatra.android.presentation.base

/**
 * Tells whether the current destination was reached going forward or by back navigation.
 */
enum class MellaTraNavigationType {
    TOP_LEVEL, // When a user has reached a top level navigation point without using back
    // navigation. For example Nearby Locations -> someLocationID
    RETURNS_TO_TOP_LEVEL, // When a user has navigation back to a top level destination. For
    // example when a user is on someLocationID and presses back to see Nearby Locations
    RETURNS_TO_OTHER_LEVELS, // When a user navigates back to a non top-level level. For example
    // when a user is on the Menu Category and navigates back to the Menu Categories
}
