/*
 * Holds the response metadata version as a non-null Int.
 */
package com.mellatra.android.data.authentication.model.ss2

data class OloAuthenticationMetadata(val version: Int)
