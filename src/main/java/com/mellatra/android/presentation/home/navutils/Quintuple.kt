package com.mellatra.android.presentation.home.navutils

/**
 * Five floats returned together.
 */
internal data class Quintuple(
    val xCenter: Float,
    val yCenter: Float,
    val xRight: Float,
    val yTopSettled: Float,
    val coverScale: Float,
)
