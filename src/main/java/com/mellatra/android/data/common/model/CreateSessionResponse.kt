/*
 * Response body for session creation, wrapping its HPCSessionResult.
 */
package com.mellatra.android.data.common.model

import com.mellatra.android.data.payment.model.HPCSessionResult

data class CreateSessionResponse(
    val result: HPCSessionResult
)
