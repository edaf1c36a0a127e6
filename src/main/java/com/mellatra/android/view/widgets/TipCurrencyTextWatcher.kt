package com.mellatra.android.view.widgets

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.mellatra.android.util.asMonetary

/**
 * Keeps a custom tip field in dollars as the user types digits: each digit enters from the right
 * as cents, so typing 5, 2, 5 shows "$0.05", "$0.52", "$5.25". The formatted text is passed to
 * [customTipFormatted] after every change.
 */
class TipCurrencyTextWatcher(
  private val editText: EditText,
  private val customTipFormatted: CustomTipFormatted
) : TextWatcher {

  private var isFormatting = false

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

  override fun afterTextChanged(editable: Editable?) {
    if (isFormatting) return
    isFormatting = true
    val cents = editable.toString().filter(Char::isDigit).trimStart('0').take(MAX_DIGITS)
    val formatted = ((cents.toLongOrNull() ?: 0L) / 100.0).asMonetary()
    if (formatted != editable.toString()) {
      editText.setText(formatted)
      editText.setSelection(formatted.length)
    }
    isFormatting = false
    customTipFormatted.onTipFormatted(formatted)
  }

  private companion object {
    /**
     * At most $99,999.99, far above any tip the checkout accepts.
     */
    const val MAX_DIGITS = 7
  }
}
