// Stand-in for the older fraud-data SDK generation's id helper (outside code, not served by any registry).
package com.jalvafen.api.analytics.utils

import java.util.UUID

object Utils {
    fun getUUID(): String = UUID.randomUUID().toString().replace("-", "")
}
