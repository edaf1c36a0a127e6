/*
 * Error detail carrying a display message and an error code, both non-null.
 */
package com.mellatra.android.data.authentication.model.ss2

data class Error(val displayMessage: String, val errorCode: String)
