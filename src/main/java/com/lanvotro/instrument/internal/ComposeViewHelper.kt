/*
 * Reaches Compose runtime internals from an Android View through reflection. The View's keyed tags
 * are scanned for the first Composition, and a WrappedComposition is replaced by the value of its
 * "original" field. findCompositionForView stops at that composition. getRecomposer goes on to the
 * composition's composer and then to the composer's parentContext.
 */
package com.lanvotro.instrument.internal

import android.util.SparseArray
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer

object ComposeViewHelper {

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun getComposer(composition: Composition?): Composer? {
        if (composition == null) return null
        // Class.forName throws ClassNotFoundException when the runtime class is absent, which is
        // why callers see the declared exception, and the composer field is read as declared on
        // that class.
        val compositionImpl = Class.forName("androidx.compose.runtime.CompositionImpl")
        val value = ReflectionUtils.getField(composition, compositionImpl, "composer")
        // Any non-Composer value in the field gives null rather than a cast failure.
        if (value is Composer)
            return value

        return null
    }

    /**
     * Returns the first tag value, in index order, that is a Composition; null or empty tags give
     * null.
     */
    private fun findComposition(tags: SparseArray<*>?): Composition? {
        if (tags != null)
            for (i in 0 until tags.size())
                when (val composition = tags.valueAt(i)) {
                    is Composition -> return composition
                }
        return null
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun getRecomposer(v: View): Recomposer? {
        val tags = ReflectionUtils.getField(v, View::class.java, "mKeyedTags") as SparseArray<*>?
        val composer = getComposer(unwrapComposition(findComposition(tags)))
        val context = ReflectionUtils.getField(composer, "parentContext")
        // Only a Recomposer parent context is returned; any other parent context type gives null.
        if (context is Recomposer)
            return context
        return null
    }

    @JvmStatic
    fun findCompositionForView(v: View): Composition? {
        val tags = ReflectionUtils.getField(v, View::class.java, "mKeyedTags") as SparseArray<*>?
        return unwrapComposition(findComposition(tags))
    }

    private fun unwrapComposition(composition: Composition?): Composition? {
        return if (composition != null)
            // Matched by simple class name rather than by type, so any class with that simple name
            // is unwrapped.
            if (composition::class.java.simpleName == "WrappedComposition")
                ReflectionUtils.getField(composition, "original") as Composition?
            else
                composition
        else null
    }
}
