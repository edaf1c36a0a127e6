package com.mellatra.android.presentation.menu

import com.mellatra.android.data.menu.Option

/**
 * Told by the quick-add rows when an option is chosen or cleared under its group key, and by the
 * footer when the quantity changes.
 */
interface OnOptionSelectedListener {
    fun onOptionSelected(name: String, option: Option)

    fun onOptionRemoved(name: String)

    fun onQuantityUpdate(updatedQuantity: Int)
}
