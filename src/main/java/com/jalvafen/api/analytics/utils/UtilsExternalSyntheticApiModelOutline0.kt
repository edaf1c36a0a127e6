/*
 * Static helper that returns the value a ClassValue cache holds for a class.
 */
package com.jalvafen.api.analytics.utils

object `Utils$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(cache: ClassValue<*>, type: Class<*>?): Any? {
        return cache.get(type)
    }
}
