/*
 * Declares the screen-reader announcement operations for the quantity picker and quick-add UI.
 * QuantityPickerAccessibility implements them. Callers pass either raw values for the
 * implementation to phrase or ready-made text together with the view it should be spoken from.
 */
package com.mellatra.android.presentation.menu.accessibility

import android.content.Context
import android.view.View
import com.mellatra.android.databinding.CountViewBinding
import com.mellatra.android.databinding.ItemFooterSectionBinding
import com.mellatra.android.view.widgets.RadioButtonComponent

interface QuantityPickerAccessibilityInterface {

    /**
     * Takes before and after counts and totals so the implementation decides the direction and
     * wording itself.
     */
    fun quantityPickerTalkBack(
        countView: CountViewBinding,
        tempCounterBeforeChanges: Int,
        counter: Int,
        productName: String,
        totalBeforeChanges: String,
        updatedTotal: String,
        context: Context
    )

    fun quantityPickerLimitReachedTalkBack(
        talkbackText: String,
        binding: ItemFooterSectionBinding
    )

    fun quickAddErrorStateTalkBack(
        talkbackText: String,
        binding: ItemFooterSectionBinding
    )

    fun quickAddRadioButtonStateTalkBack(
        talkbackText: String,
        radioButton: RadioButtonComponent
    )


    fun AddItemToBagStateTalkBack(
        talkbackText: String,
        view: View
    )
}
