/*
 * Four constants, one for each kind of button or link on a generic dialog.
 */
package com.mellatra.android.presentation.error

enum class GenericDialogButtonType {
    POSITIVE_BUTTON,
    NEGATIVE_LINK,
    NEGATIVE_BUTTON,
    CLOSE_BUTTON
}
