// Stand-in for the older fraud-data SDK generation's clock helper (outside code, not served by any registry).
package com.jalvafen.api.analytics.utils

object TimeUtils {
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
