/*
 * Resolves plain, formatted and plural string resources through a held Context, so callers depend
 * on StringResolverInterface rather than on Android resources.
 */
package com.mellatra.android.util

import android.content.Context

class StringResolver(private val context: Context) :
    StringResolverInterface {
    override fun resolve(stringId: Int): String {
        return context.getString(stringId)
    }

    override fun resolve(stringId: Int, vararg formatArgs: Any): String {
        return context.getString(stringId, *formatArgs)
    }

    override fun resolve(stringId: Int, quantity: Int, vararg formatArgs: Any): String {
        // quantity only selects the plural form; it appears in the text only if it is also passed
        // in formatArgs.
        return context.resources.getQuantityString(stringId, quantity, *formatArgs)
    }
}
