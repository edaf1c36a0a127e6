/*
 * List adapter that shows each SingleViewItem with its name, its value when isValueVisible is
 * true, and a green or gray background. The color depends on whether the row's position equals
 * selectedPosition. The adapter attaches no click handling, so whoever owns it must set
 * selectedPosition. The change appears only when rows are drawn again through getView.
 */
package com.mellatra.android.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.mellatra.android.R
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.SingleClickItemViewBinding

class SingleSelectionAdapter(
    val context: Context,
    private val itemList: ArrayList<SingleViewItem>
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * -1 matches no row because positions start at 0, so no row is highlighted until a caller sets
     * this.
     */
    var selectedPosition =  -1

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getItem(position: Int): Any {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = itemList[position]
        // Inflates a new binding on every call and ignores convertView, so no views are recycled.
        val binding = SingleClickItemViewBinding.inflate(inflater, parent, false)

        binding.name.text = item.itemName
        // isValueVisible must not be null, or `!!` throws. When it is false, the price field keeps
        // the text from the layout.
        if (item.isValueVisible!!) {
            binding.price.text = item.itemValue
        }

        // Example: with selectedPosition 2, only the row at position 2 gets the green background
        // and every other row gets gray.
        if (position == selectedPosition) {
            binding.item.background =
                ContextCompat.getDrawable(context, R.drawable.item_selected_option_green)
        } else {
            binding.item.background =
                ContextCompat.getDrawable(context, R.drawable.item_unselected_option_gray)
        }

        if(position == selectedPosition){
            // The selected string is appended right after the name with no separator, so screen
            // readers announce the selection together with the name.
            binding.item.contentDescription = item.itemName + ContextCompat.getString(context, R.string.selected)
        }else{
            binding.item.contentDescription = item.itemName
        }

        return binding.root
    }
}
