/*
 * Reads the clock and turns pairs of timestamps into durations and per-key averages.
 */
package com.jalvafen.api.internal.utils

internal object TimeUtils {
    fun getCurrentTime(): Long = System.currentTimeMillis()

    fun getTimeDiff(startTime: Long?, endTime: Long?): Int = (endTime!! - startTime!!).toInt()

    /**
     * This uses integer division, so 1000 ms over 3 keys gives 333.0. Zero keys throws, is logged
     * and yields 0.0.
     */
    fun getMsPerCharacter(startTime: Long, endTime: Long, noOfKeys: Int): Float =
        try {
            (getTimeDiff(startTime, endTime) / noOfKeys).toFloat()
        } catch (e: ArithmeticException) {
            SdkLog.logException(
                TimeUtils::class.java.simpleName,
                e
            )
            0.0f
        }

    fun getElapsedTimeMillis(startTime: Long, endTime: Long): Float =
        (endTime - startTime).toFloat() / 1000000
}
