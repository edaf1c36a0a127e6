/*
 * Provides a one-row RecyclerView section that shows the product name fixed at construction;
 * onCreateViewHolder inflates the section layout and onBindViewHolder writes the name into it.
 */
package com.mellatra.android.presentation.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.databinding.ItemProductNameSectionBinding

class ProductNameAdapter(
    private val context: Context,
    private val productName: String
) : RecyclerView.Adapter<ProductNameAdapter.ProductNameSectionHolderView>() {

    class ProductNameSectionHolderView(
        private val itemBinding: ItemProductNameSectionBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(productName: String) {
            itemBinding.productNameText.text = productName
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductNameSectionHolderView {
        return ProductNameSectionHolderView(
            ItemProductNameSectionBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ProductNameSectionHolderView, position: Int) {
        holder.bind(productName)
    }

    /**
     * Always one row; since the name never changes, rebinding just writes the same text again.
     */
    override fun getItemCount() = 1
}
