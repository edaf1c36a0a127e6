package com.mellatra.android.data.location

import com.mellatra.android.data.repository.UIResult

/**
 * The state of a pick-up tray's creation, with where it was asked for.
 */
data class TrayCreationResult(
    val source: TrayCreationSource,
    val result: UIResult<Boolean>,
)
