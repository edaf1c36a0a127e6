/*
 * Lists nutrition facts as key and value rows of two kinds, parent and child. getItemViewType
 * turns a line's PDPNutritionItemViewType into its int viewType. RecyclerView passes that int to
 * onCreateViewHolder, which maps it back with getFromInt to inflate the matching layout.
 * onBindViewHolder then casts the holder to the class for that line's type.
 */
package com.mellatra.android.presentation.pdp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ProductNutritionChildLineItemBinding
import com.mellatra.android.databinding.ProductNutritionParentLineItemBinding
import com.mellatra.android.presentation.pdp.data.PDPNutritionItemViewType
import com.mellatra.android.presentation.pdp.data.PDPNutritionLineItem

class ProductNutritionAdapter(
    private val context: Context,
    private val productNutritionLines: List<PDPNutritionLineItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when is an expression with no else, so the compiler demands a branch for every
        // PDPNutritionItemViewType value; adding a value means adding a holder here.
        return when (PDPNutritionItemViewType.getFromInt(viewType)) {
            PDPNutritionItemViewType.PARENT -> ParentLineViewHolder(
                ProductNutritionParentLineItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
            )

            PDPNutritionItemViewType.CHILD -> ChildLineViewHolder(
                ProductNutritionChildLineItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val lineItem = productNutritionLines[position]
        // The cast holds because RecyclerView binds a holder only at a position whose
        // getItemViewType equals the type it was created for, and both read this same line's
        // itemViewType.
        when (lineItem.itemViewType) {
            PDPNutritionItemViewType.PARENT -> (holder as ParentLineViewHolder).bind(lineItem)
            PDPNutritionItemViewType.CHILD -> (holder as ChildLineViewHolder).bind(lineItem)
        }
    }

    override fun getItemCount(): Int {
        return productNutritionLines.size
    }

    override fun getItemViewType(position: Int): Int {
        return productNutritionLines[position].itemViewType.viewType
    }

    class ParentLineViewHolder(
        private val binding: ProductNutritionParentLineItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(lineItem: PDPNutritionLineItem) {
            binding.nutritionKey.text = lineItem.key
            // The value is shown exactly as its toString prints it, with no formatting.
            binding.nutritionValue.text = lineItem.value.toString()
        }
    }

    class ChildLineViewHolder(
        private val binding: ProductNutritionChildLineItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(lineItem: PDPNutritionLineItem) {
            binding.nutritionKey.text = lineItem.key
            binding.nutritionValue.text = lineItem.value.toString()
        }
    }
}
