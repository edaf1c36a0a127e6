/*
 * Pairs each way of selecting a location with a capitalized label string.
 */
package com.mellatra.android.data.analytic.model

enum class LocationSelectionType(val selectionType: String) {
    LIST("List"),
    MAP("Map")
}
