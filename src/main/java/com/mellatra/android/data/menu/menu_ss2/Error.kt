/*
 * Pairs a displayable error message with its error code string.
 */
package com.mellatra.android.data.menu.menu_ss2

data class Error(
    val displayMessage: String,
    val errorCode: String
)
