/*
 * Checks the money extensions: formatting an amount as US dollars and parsing it back, and showing
 * fee rows on TextViews, hiding them when the amount is zero.
 */
package com.mellatra.android.util

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoneyFormattingTest {

    @Test
    fun amountsAreShownAsUsDollarsAndReadBack() {
        assertEquals("$12.50", 12.5.asMonetary())
        // Thousands get a separator.
        assertEquals("$1,234.00", asMonetary(1234.0))
        // The bag's free-delivery message compares the remaining amount with exactly this text.
        assertEquals("$0.00", 0.0.asMonetary)
        // The minus sign comes before the dollar sign.
        assertEquals("-$3.00", (-3.0).asMonetary())
        // An Int gets no cents.
        assertEquals("$5", toDollarString(5))
        // Parsing drops the sign and separator; the delta of 0.0 makes the match exact.
        assertEquals(1234.5, "$1,234.50".monetaryToDouble(), 0.0)
    }

    @Test
    fun feeRowsShowTheirAmountOrHideWhenZero() {
        val context = RuntimeEnvironment.getApplication()
        val amount = TextView(context)
        val label = TextView(context)

        // isSubtract shows the amount negated and keeps the label visible.
        3.0.setAmountOrHide(amount, label, isSubtract = true)
        assertEquals("-$3.00", amount.text.toString())
        assertEquals(View.VISIBLE, label.visibility)

        // A zero amount hides both the amount and the label.
        0.0.setAmountOrHide(amount, label)
        assertEquals(View.GONE, amount.visibility)
        assertEquals(View.GONE, label.visibility)

        // showZeroPrice shows zero and makes the amount visible again after the hide above.
        setAmountOrHide(0.0, arrayOf(amount, label), showZeroPrice = true)
        assertEquals("$0.00", amount.text.toString())
        assertEquals(View.VISIBLE, amount.visibility)

        // shouldNegateAmount prefixes the minus sign.
        setAmountOrHide(2.25, arrayOf(amount, label), showZeroPrice = false, shouldNegateAmount = true)
        assertEquals("-$2.25", amount.text.toString())
    }
}
