/*
 * Declares the contract for a drop-down box widget: loading items, setting hint, default and error
 * text, forcing a DropDownBoxComponent.State, checking selection, and updating its end icon or
 * disabled look.
 */
package com.mellatra.android.view.widgets.dropdown

interface DropDownBoxInterface {

    /**
     * Both overloads use "Input" as defaultText when the caller leaves it out.
     */
    fun setDropBoxAdapter(items: Array<String>, defaultText: String = "Input")

    fun setDropBoxAdapter(items: List<String>, defaultText: String = "Input")

    fun setDropBoxHint(value: String)

    fun setDefaultText(value: String)

    fun forceToUpdateState(state: DropDownBoxComponent.State)

    fun setDropBoxInLineError(value: String)

    fun isItemSelected(): Boolean

    fun forceUpdateEndIcon(direction: String)

    fun showDisabledState()
}
