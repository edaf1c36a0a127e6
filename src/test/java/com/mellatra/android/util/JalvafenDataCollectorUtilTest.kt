/*
 * Calls the collector with one accepted session id and two refused ones, idles the main looper so
 * the posted callbacks run, and checks the outcomes in call order.
 */
package com.mellatra.android.util

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JalvafenDataCollectorUtilTest {

    /**
     * A payment or profile call runs only after the fraud collector accepts its session id: 1 to
     * 36 letters, digits, hyphens or underscores.
     */
    @Test
    fun collectionSucceedsOnlyForSessionIdsTheCollectorAccepts() {
        val context = RuntimeEnvironment.getApplication()
        val outcomes = mutableListOf<String>()
        // 32 characters, letters and digits only, so within the accepted range.
        val generated = "3f2a9c0d5e6b47a8b1c2d3e4f5a6b7c8"

        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            context, generated, { outcomes.add("ok:$it") }, { outcomes.add("error") })
        // Refused because of the space.
        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            context, "tray 42", { outcomes.add("ok:$it") }, { outcomes.add("error") })
        // 37 characters, one over the limit.
        JalvafenDataCollectorUtil.collectJalvafenDataForSession(
            context, "a".repeat(37), { outcomes.add("ok:$it") }, { outcomes.add("error") })
        // The callbacks run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // The outcomes come in call order, and only the accepted id reaches success.
        assertEquals(listOf("ok:$generated", "error", "error"), outcomes)
    }
}
