/*
 * Pairs a message meant for display with an error code, both non-null.
 */
package com.mellatra.android.data.profile.ss2

data class Error(val displayMessage: String, val errorCode: String)
