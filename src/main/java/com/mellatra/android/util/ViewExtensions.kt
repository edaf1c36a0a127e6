package com.mellatra.android.util

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.mellatra.android.R

private const val FADE_IN_DURATION_MS = 300L

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun show(vararg views: View) = views.forEach { it.show() }

fun hide(vararg views: View) = views.forEach { it.hide() }

fun invisible(vararg views: View) = views.forEach { it.invisible() }

@JvmName("showAll")
fun Array<out View>.show() = forEach { it.show() }

@JvmName("hideAll")
fun Array<out View>.hide() = forEach { it.hide() }

@JvmName("invisibleAll")
fun Array<out View>.invisible() = forEach { it.invisible() }

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun enable(vararg views: View) = views.forEach { it.enable() }

fun disable(vararg views: View) = views.forEach { it.disable() }

/**
 * Calls [afterTextChanged] with the new text after every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
    })
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/**
 * Focuses this view and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardFor")
fun showKeyboard(view: View) = view.showKeyboard()

/**
 * True while a screen reader (touch exploration, such as TalkBack) is on.
 */
fun Context.isScreenReaderOn(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return accessibilityManager?.let { it.isEnabled && it.isTouchExplorationEnabled } ?: false
}

@JvmName("isScreenReaderOnFor")
fun isScreenReaderOn(context: Context): Boolean = context.isScreenReaderOn()

/**
 * Converts density-independent pixels to pixels.
 */
fun Context.dpToPx(dp: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

@JvmName("dpToPxFor")
fun dpToPx(context: Context, dp: Number): Float = context.dpToPx(dp)

/**
 * Fades the view in from transparent, as lists do when their content arrives.
 */
fun View.recyclerFadeIn() {
    show()
    startAnimation(AlphaAnimation(0f, 1f).apply { duration = FADE_IN_DURATION_MS })
}

@JvmName("recyclerFadeInView")
fun recyclerFadeIn(view: View) = view.recyclerFadeIn()

/**
 * Shows [spinner] while [loading] and keeps this screen root disabled meanwhile; screen readers are
 * moved to the spinner.
 */
fun View.showLoadingSpinner(loading: Boolean, spinner: View) {
    if (loading) {
        spinner.show()
        spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    } else {
        spinner.hide()
    }
    isEnabled = !loading
}

@JvmName("showLoadingSpinnerIn")
fun showLoadingSpinner(root: View, loading: Boolean, spinner: View) = root.showLoadingSpinner(loading, spinner)

/**
 * Shows this spinner with its running zig-zag animation while [loading] and takes [view] (the
 * button the spinner stands in for) out of the way; with [disableInsteadOfHide] the button stays
 * visible but cannot be pressed.
 */
fun ImageView.showLoadingZigZag(loading: Boolean, view: View, disableInsteadOfHide: Boolean = false) {
    if (loading) {
        setImageResource(R.drawable.zigzag_image_animation)
        (drawable as? AnimationDrawable)?.start()
        show()
        if (disableInsteadOfHide) view.disable() else view.invisible()
    } else {
        (drawable as? AnimationDrawable)?.stop()
        hide()
        if (disableInsteadOfHide) view.enable() else view.show()
    }
}

/**
 * Shows the text field's error [message] unless [show] says the value is valid, in which case the
 * error is cleared.
 */
@Suppress("UNUSED_PARAMETER")
fun TextInputLayout.showErrorOrHide(show: Boolean, message: String, activity: Activity) {
    if (show) {
        error = null
        isErrorEnabled = false
    } else {
        isErrorEnabled = true
        error = message
    }
}

@JvmName("showErrorOrHideIn")
fun showErrorOrHide(layout: TextInputLayout, show: Boolean, message: String, activity: Activity) =
    layout.showErrorOrHide(show, message, activity)

/**
 * Adds an underline to the text, keeping the other paint flags.
 */
fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Underlines the text and shows it in white (for links on dark backgrounds).
 */
fun underlineWhite(textView: TextView) {
    textView.underline()
    textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.white))
}

/**
 * Sets the margins (in pixels) when the view's layout params have margins.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.setMargins(left, top, right, bottom)
        layoutParams = params
    }
}

/**
 * Extends the button to show its label, or shrinks it to its icon.
 */
fun ExtendedFloatingActionButton.expand(expand: Boolean) {
    if (expand) extend() else shrink()
}

/**
 * Colours a password rule green once it is met and in the error colour while it is not.
 */
fun Context.toggleRuleStatus(ruleTextView: TextView, isRuleMet: Boolean) {
    val color = if (isRuleMet) R.color.primary_green else R.color.rule_not_met
    ruleTextView.setTextColor(ContextCompat.getColor(this, color))
}

/**
 * Applies the top bar's location text style and font.
 */
fun TextView.orderLocationTextView(@StyleRes style: Int, @FontRes fontId: Int) {
    TextViewCompat.setTextAppearance(this, style)
    typeface = ResourcesCompat.getFont(context, fontId)
}

/**
 * Puts a complete ten-digit US number in the field as "(555) 010-2000", with the cursor at the end.
 */
fun phoneNumberFormatting(s: Editable?, editText: EditText) {
    val text = s?.toString() ?: return
    val formatted = text.toUsPhoneFormat()
    if (formatted != text && text.count(Char::isDigit) == 10) {
        editText.setText(formatted)
        editText.setSelection(editText.length())
    }
}
