package com.mellatra.android.util

import android.widget.TextView
import java.text.NumberFormat
import java.util.Locale

private fun currencyFormat(): NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)

/**
 * The amount in US dollars with two decimals, for example 12.5 gives "$12.50" and -3.0 gives "-$3.00".
 */
fun Double.asMonetary(): String = currencyFormat().format(this)

val Double.asMonetary: String
    get() = asMonetary()

@JvmName("asMonetaryOf")
fun asMonetary(amount: Double): String = amount.asMonetary()

/**
 * Whole dollars without cents, for example 5 gives "$5".
 */
fun toDollarString(amount: Int): String =
    currencyFormat().apply { maximumFractionDigits = 0 }.format(amount)

/**
 * Reads a text such as "$1,234.50" back to 1234.5; text without a number gives 0.0.
 */
fun String.monetaryToDouble(): Double =
    filter { it.isDigit() || it == '.' || it == '-' }.toDoubleOrNull() ?: 0.0

/**
 * Writes the amount into the first of [textViews] and shows all of them (the amount and its
 * label). A zero amount hides them unless [alwaysShow] or [isTipping] (a tip row stays while tipping
 * is offered). [isSubtract] shows the amount as a deduction, for example "-$3.00".
 */
fun Double.setAmountOrHide(
    vararg textViews: TextView,
    alwaysShow: Boolean = false,
    isSubtract: Boolean = false,
    isTipping: Boolean = false,
) {
    showAmountOrHide(this, textViews, showZero = alwaysShow || isTipping, negate = isSubtract)
}

/**
 * As the vararg form, for the amount and label views already in an array.
 */
fun Double.setAmountOrHide(textViews: Array<TextView>) {
    showAmountOrHide(this, textViews, showZero = false, negate = false)
}

/**
 * Writes [amount] into the first of [textViews] and shows them; with [hideIfZero] a zero amount
 * hides them instead.
 */
fun setAmountOrHide(amount: Double, vararg textViews: TextView, hideIfZero: Boolean = true) {
    showAmountOrHide(amount, textViews, showZero = !hideIfZero, negate = false)
}

/**
 * Writes [amount] into the first of [textViews] and shows them; a zero amount hides them unless
 * [showZeroPrice]. [shouldNegateAmount] shows the amount as a deduction.
 */
fun setAmountOrHide(
    amount: Double,
    textViews: Array<TextView>,
    showZeroPrice: Boolean = true,
    shouldNegateAmount: Boolean = false,
) {
    showAmountOrHide(amount, textViews, showZero = showZeroPrice, negate = shouldNegateAmount)
}

private fun showAmountOrHide(amount: Double, textViews: Array<out TextView>, showZero: Boolean, negate: Boolean) {
    if (amount == 0.0 && !showZero) {
        textViews.forEach { it.hide() }
        return
    }
    textViews.firstOrNull()?.text = if (negate) "-${amount.asMonetary()}" else amount.asMonetary()
    textViews.forEach { it.show() }
}

/**
 * A count as analytics attributes take it, for example 3 gives "3".
 */
fun Int.quantityToString(): String = toString()
