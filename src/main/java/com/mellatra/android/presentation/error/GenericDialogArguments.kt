/*
 * Groups the optional dialog texts, a positive-button colour and extra info; every property
 * defaults to null, so callers pass only what they set.
 */
package com.mellatra.android.presentation.error

data class GenericDialogArguments(
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val negativeLinkText: String? = null,
    val negativeButtonText: String? = null,
    val infoMessage: String? = null,
    val positiveButtonColor: PositiveButtonColors? = null,
    val extraInfo: ExtraInfo? = null
)
