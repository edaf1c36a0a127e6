package com.mellatra.android.data.location

/**
 * Where a pick-up tray was asked for: at app start-up, from the home screen, or anywhere else.
 */
enum class TrayCreationSource {
    STARTUP,
    OTHER,
    HOME,
}
