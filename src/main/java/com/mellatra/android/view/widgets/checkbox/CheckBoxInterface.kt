/*
 * Sets the contract for a checkbox widget: it exposes the MaterialCheckBox and a tap flag, plus
 * setters for checked state with optional animation, label styling, accessibility text and enabled
 * state.
 */
package com.mellatra.android.view.widgets.checkbox

import com.google.android.material.checkbox.MaterialCheckBox

interface CheckBoxInterface {
    var isCheckBoxClicked: Boolean
    val checkBox: MaterialCheckBox

    fun setIsChecked(checked: Boolean, allowAnimation: Boolean)
    fun setCheckBoxTextAppearance(resId: Int)
    fun setCheckBoxTextSize(value: Float)
    fun setCheckBoxTextColor(color: Int)
    fun setCheckBoxText(value: String)
    fun setContentDescription(value: String)
    fun setLabelFor()
    fun setIsEnabled(enabled: Boolean)
    fun setIsEnabledWithoutShowingDisableStateView(enabled: Boolean)
}
