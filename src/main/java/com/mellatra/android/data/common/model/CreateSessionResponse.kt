package com.mellatra.android.data.common.model

/**
 * Single-field wrapper; the session data sits under result.
 */
data class CreateSessionResponse(
    val result: CreateSessionResult
)
