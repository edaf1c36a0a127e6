/*
 * Callbacks a login screen uses to finish login or close its bottom sheet.
 */
package com.mellatra.android.presentation.base

import android.content.Intent

interface AccountAuthenticatorActivityListener {
    fun finishLoginAndCreateAccount(intentForFinish: Intent)
    fun closeBottomSheet()
}
