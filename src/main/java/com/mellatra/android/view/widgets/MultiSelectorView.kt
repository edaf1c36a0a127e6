package com.mellatra.android.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.mellatra.android.R
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.SingleClickItemViewBinding

/**
 * One option of a list where several options can be chosen: its name, its value when the item
 * shows one, and a green frame while it is selected.
 */
class MultiSelectorView(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private val binding: SingleClickItemViewBinding =
    SingleClickItemViewBinding.inflate(LayoutInflater.from(context), this, true)

  fun display(item: SingleViewItem, isSelected: Boolean) {
    binding.name.text = item.itemName
    binding.price.text = if (item.isValueVisible == true) item.itemValue else ""
    binding.item.background = ContextCompat.getDrawable(
      context,
      if (isSelected) R.drawable.item_selected_option_green else R.drawable.item_unselected_option_gray
    )
    binding.item.contentDescription =
      if (isSelected) item.itemName + ContextCompat.getString(context, R.string.selected) else item.itemName
  }
}
