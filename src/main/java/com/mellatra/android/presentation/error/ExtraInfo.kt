/*
 * Serializable holder for an optional string triple and a mutable, nullable fourth string.
 */
package com.mellatra.android.presentation.error

import java.io.Serializable

data class ExtraInfo(val params: Triple<String, String, String>?, var fourth: String? = null) : Serializable
