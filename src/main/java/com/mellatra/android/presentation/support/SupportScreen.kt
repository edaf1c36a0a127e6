/*
 * Enumerates three screen states used by the support flow.
 */
package com.mellatra.android.presentation.support

/**
 * Support screen flow
 */
enum class SupportScreen {
    SUPPORT_SUCCESS_SCREEN,
    SUPPORT_MORE_OPTION_SCREEN,
    SUPPORT_SCREEN
}
