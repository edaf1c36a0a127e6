/*
 * Looks up string resources by id, with formatted and plural variants, so the lookup can be
 * replaced without a Context.
 */
package com.mellatra.android.util

interface StringResolverInterface {
    fun resolve(stringId: Int): String
    fun resolve(stringId: Int, vararg formatArgs: Any): String
    fun resolve(stringId: Int, quantity: Int, vararg formatArgs: Any): String // for plurals
}
