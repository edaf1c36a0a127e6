/*
 * Implements ResourceProvider by passing both lookups straight to the application Context, so
 * callers resolve strings without holding an Activity; Hilt supplies that Context and keeps one
 * shared instance.
 */
package com.mellatra.android.presentation.home.stringsProvider

import android.content.Context
import androidx.annotation.StringRes
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidResourceProvider @Inject constructor(
    @ApplicationContext private val context: Context
) : ResourceProvider {
    override fun getString(@StringRes stringResId: Int): String =
        context.getString(stringResId)

    override fun getString(@StringRes stringResId: Int, vararg formatArgs: Any?): String =
        context.getString(stringResId, *formatArgs)
}
