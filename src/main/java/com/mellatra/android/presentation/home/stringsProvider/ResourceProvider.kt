package com.mellatra.android.presentation.home.stringsProvider

import androidx.annotation.StringRes

// Resolves string resources without a direct Context dependency
interface ResourceProvider {
    fun getString(@StringRes stringResId: Int): String
    /**
     * Arguments fill the string's format placeholders in order, as with String.format.
     */
    fun getString(@StringRes stringResId: Int, vararg formatArgs: Any?): String
}
