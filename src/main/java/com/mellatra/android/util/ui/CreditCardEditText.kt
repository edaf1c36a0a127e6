/*
 * Extends the material text field to show a card-brand icon at the right end of the input. Each
 * text change tests the text against regular expressions keyed by drawable resource id, picks the
 * first match and hands that id to updateDrawable. updateDrawable loads the drawable, and onDraw
 * paints it over the field after the normal text drawing. drawCardFromType lets callers set the
 * icon from a card type instead of from the text.
 */
package com.mellatra.android.util.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.mellatra.android.R
import com.mellatra.android.presentation.account.viewmodel.CardNumberPatterns
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables
import com.mellatra.android.presentation.account.viewmodel.CardTypes

import java.util.regex.Pattern

class CreditCardEditText : TextInputEditText {
    /**
     * Keys are drawable resource ids and values are the compiled brand patterns. SparseArray keeps
     * its keys sorted, so the loop in onTextChanged visits them in ascending id order, not
     * insertion order.
     */
    private var patterns: SparseArray<Pattern>? = SparseArray()
    private var currentDrawable: Drawable? = null
    /**
     * Zero means no icon has been chosen yet.
     */
    private var currentDrawableResId = 0

    /**
     * In each constructor, a null context throws at the !! before the superclass constructor runs.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(
        context: Context?, attrs: AttributeSet?
    ) : super(context!!, attrs) {
        init()
    }

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    /**
     * Replaces the map with a fresh one holding the six brand patterns, so repeated calls never
     * duplicate entries.
     */
    private fun init() {
        patterns = SparseArray()
        patterns!!.put(CardTypeDrawables.VISA.drawable, Pattern.compile(CardNumberPatterns.VISA.pattern))
        patterns?.put(CardTypeDrawables.AMEX.drawable, Pattern.compile(CardNumberPatterns.AMEX.pattern))
        patterns?.put(CardTypeDrawables.JCB.drawable, Pattern.compile(CardNumberPatterns.JCB.pattern))
        patterns?.put(CardTypeDrawables.MASTER.drawable, Pattern.compile(CardNumberPatterns.MASTER.pattern))
        patterns?.put(CardTypeDrawables.DISCOVER.drawable, Pattern.compile(CardNumberPatterns.DISCOVER.pattern))
        patterns?.put(CardTypeDrawables.DINERS.drawable, Pattern.compile(CardNumberPatterns.DINERS.pattern))
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        init()
        var key = 0
        val size = patterns!!.size()
        // Stops at the first pattern whose find() succeeds anywhere in the text. If none matches,
        // key stays 0 and updateDrawable picks the generic card icon.
        for (i in 0 until size) {
            val tempKey = patterns!!.keyAt(i)
            val pattern = patterns!![tempKey]
            if (pattern!!.matcher(text).find()) {
                key = tempKey
                break
            }
        }
        updateDrawable(key)
    }

    /**
     * A positive id that differs from the current one replaces it, 0 selects the generic
     * credit-card icon, and a negative id keeps the current id. The drawable is reloaded on every
     * call, but no redraw is requested here, so the new icon appears on the next onDraw.
     */
    fun updateDrawable(drawableResId: Int) {
        if (drawableResId > 0 && drawableResId != currentDrawableResId) {
            currentDrawableResId = drawableResId
        } else if (drawableResId == 0) {
            currentDrawableResId = R.drawable.ic_credit_card
        }
        currentDrawable = ContextCompat.getDrawable(context, currentDrawableResId)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        currentDrawable ?: return
        val errorLength = error?.length ?: 0
        var endPadding = 0
        if (errorLength > 0) {
            // Density is truncated before scaling, so a density of 2.625 gives 2 * 32 = 64 px of
            // room for the error icon.
            val errorIconPadding = resources.displayMetrics.density.toInt() * 32
            endPadding = errorIconPadding
        }
        val w: Int = width - paddingRight - endPadding
        val t = paddingTop
        val h: Int = height - paddingBottom
        val iconDimension = h - t
        val imageRatio =
            currentDrawable!!.intrinsicWidth.toFloat() / currentDrawable!!.intrinsicHeight.toFloat()
        // The icon's height fills the padded height and its width follows the drawable's aspect
        // ratio. For example, 40 px high at ratio 1.5 spans 60 px, ending at w.
        val drawableLeft = (w - iconDimension * imageRatio).toInt()
        currentDrawable!!.setBounds(drawableLeft, t, w, h)
        currentDrawable!!.draw(canvas)
    }

    /**
     * Goes through updateDrawable, so a 0 from the mapping falls back to the generic icon.
     */
    fun drawCardFromType(cardType: CardTypes) {
        updateDrawable(CardTypeDrawables.drawCardFromType(cardType))
    }

}
