package com.mellatra.android.util

/**
 * getLocationPermissionStatus returns these as name strings, not enum values.
 */
enum class PermissionStatus {
    CAN_ASK,              // Permission not granted yet, can request automatically.
    GRANTED,              // Permission granted by the user.
    DENIED_CAN_ASK,       // Permission denied, but rationale can be explained with a dialog.
    DENIED_CANNOT_ASK     // Permission denied permanently; user must manually enable from settings.
}
