/*
 * Turns quantity-picker changes and quick-add states into delayed screen-reader announcements.
 * quantityPickerTalkBack compares the old and new count and totals. It then either speaks a
 * quantity message from the minus button or a total-only message from the plus button. The other
 * overrides pass the caller's text straight through to a given view. Every announcement goes
 * through announceForAccessibility, which waits before speaking.
 */
package com.mellatra.android.presentation.menu.accessibility

import android.content.Context
import android.view.View
import com.mellatra.android.R
import com.mellatra.android.databinding.CountViewBinding
import com.mellatra.android.databinding.ItemFooterSectionBinding
import com.mellatra.android.util.monetaryToDouble
import com.mellatra.android.view.widgets.RadioButtonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//// used for counter buttons
class QuantityPickerAccessibility : QuantityPickerAccessibilityInterface {

    /**
     * Delay applied before every announcement, 1000 ms by default.
     */
    private var milliseconds = 1000L

    override fun quantityPickerTalkBack(
        countView: CountViewBinding,
        tempCounterBeforeChanges: Int,
        counter: Int,
        productName: String,
        totalBeforeChanges: String,
        updatedTotal: String,
        context: Context
    ) {
        // A higher or equal count continues here, and a lower count falls through to the decreased
        // quantity message at the end. For example, 2 to 3 announces increased and 3 to 2
        // announces decreased.
        if (counter >= tempCounterBeforeChanges) {
            // When the count is unchanged, only the total can differ, so a total-only message is
            // used.
            if (counter == tempCounterBeforeChanges) {
                // With a blank previous total there is nothing to compare against, so nothing is
                // spoken.
                if (totalBeforeChanges.isBlank()) {
                    return
                } else {
                    // Totals are compared as numbers parsed by monetaryToDouble, not as text, so a
                    // total that drops from 10.00 to 8.00 announces decreased.
                    if (totalBeforeChanges.monetaryToDouble() > updatedTotal.monetaryToDouble()) {
                        val growthProcess = context.getString(R.string.decreased)
                        accessibilityTotalTalkBack(
                            countView,
                            totalBeforeChanges,
                            updatedTotal,
                            growthProcess,
                            context
                        )
                        return
                    }
                    // Any other difference in the total text is reported as increased, and
                    // identical strings produce no announcement.
                    if (totalBeforeChanges != updatedTotal) {
                        val growthProcess = context.getString(R.string.increased)
                        accessibilityTotalTalkBack(
                            countView,
                            totalBeforeChanges,
                            updatedTotal,
                            growthProcess,
                            context
                        )
                    }
                    return
                }
            }
            // Reached only when the count strictly rose.
            val growthProcess = context.getString(R.string.increased)
            accessibilityQuantityTalkBack(
                countView,
                tempCounterBeforeChanges,
                counter,
                productName,
                totalBeforeChanges,
                updatedTotal,
                growthProcess,
                context
            )
            return
        }
        // The count dropped below the earlier value.
        val growthProcess = context.getString(R.string.decreased)
        accessibilityQuantityTalkBack(
            countView,
            tempCounterBeforeChanges,
            counter,
            productName,
            totalBeforeChanges,
            updatedTotal,
            growthProcess,
            context
        )
    }

    /**
     * Speaks from the minus button. The text is "Product " and the name, followed by
     * quantity_talk_back formatted with the direction twice, the old and new counts, and the old
     * and new totals.
     */
    private fun accessibilityQuantityTalkBack(
        countView: CountViewBinding,
        tempCounterBeforeChanges: Int,
        counter: Int,
        productName: String,
        totalBeforeChanges: String,
        updatedTotal: String,
        growthProcess: String,
        context: Context
    ) {
        val minusBtn = countView.minus
        context.let {
            announceForAccessibility(
                minusBtn,
                "Product " +
                        productName +
                        it.getString(
                            R.string.quantity_talk_back,
                            growthProcess,
                            tempCounterBeforeChanges,
                            counter,
                            growthProcess,
                            totalBeforeChanges,
                            updatedTotal
                        )
            )
        }
    }

    /**
     * Speaks from the plus button, formatting total_talk_back with the direction, the old total
     * and the new total.
     */
    private fun accessibilityTotalTalkBack(
        countView: CountViewBinding,
        totalBeforeChanges: String,
        updatedTotal: String,
        growthProcess: String,
        context: Context
    ) {
        countView.plus.also {
            val totalPrice = context.getString(
                R.string.total_talk_back,
                growthProcess,
                totalBeforeChanges,
                updatedTotal
            )
            announceForAccessibility(it, totalPrice)
        }
    }

    override fun quantityPickerLimitReachedTalkBack(
        talkbackText: String,
        binding: ItemFooterSectionBinding
    ) {
        // Limit messages are spoken from the footer's error text view.
        announceForAccessibility(binding.errorTextView, talkbackText)
    }

    override fun quickAddErrorStateTalkBack(
        talkbackText: String,
        binding: ItemFooterSectionBinding
    ) {
        // Quick-add error text is spoken from the add-to-bag button.
        announceForAccessibility(binding.addToBagButton, talkbackText)
    }

    override fun quickAddRadioButtonStateTalkBack(
        talkbackText: String,
        radioButton: RadioButtonComponent
    ) {
        // Speaks from the inner radio button of the component, not the wrapper.
        announceForAccessibility(radioButton.radioButton, talkbackText)
    }

    override fun AddItemToBagStateTalkBack(
        talkbackText: String,
        view: View
    ){
        // Uses whatever view the caller chooses as the announcement source.
        announceForAccessibility(view, talkbackText)
    }

    /**
     * Helper method to announce screen reader text after a delay
     *
     * @param view The view to associate the announcement with
     * @param announcement The text to be announced
     */
    private fun announceForAccessibility(view: View, announcement: String) {
        // Each call launches its own coroutine on the main thread, where view calls must run.
        // Requests made close together are therefore each spoken after their own delay.
        CoroutineScope(Dispatchers.Main).launch {
            delay(milliseconds)
            view.announceForAccessibility(announcement)
        }
    }
}
