/*
 * Feeds a RecyclerView a seemingly endless carousel of product showcases. It reports
 * Integer.MAX_VALUE items and maps every adapter position back into the fixed list by modulo. Each
 * view holder shows one showcase's feature and curiosity text. It shows an image only when the
 * showcase names one, and that image's accessibility label gives the item's place in the list.
 */
package com.mellatra.android.presentation.confirmation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellatra.android.databinding.ProductShowcaseItemBinding
import com.mellatra.android.presentation.confirmation.ProductShowcase
import com.mellatra.android.util.Utils

class ProductShowcaseAdapter(
    private val context: Context,
    private val productShowcaseList: List<ProductShowcase>
) : RecyclerView.Adapter<ProductShowcaseAdapter.ProcessingConfirmationViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProcessingConfirmationViewHolder {
        val binding = ProductShowcaseItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return ProcessingConfirmationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProcessingConfirmationViewHolder, position: Int) {
        // Wraps the virtual position into the list: with three items, 7 % 3 = 1 picks the second
        // one. An empty list makes this a modulo by zero, which throws.
        val actualPosition = position % productShowcaseList.size
        holder.bind(
            productShowcase = productShowcaseList[actualPosition],
            talkbackText = "${actualPosition + 1} of ${productShowcaseList.size}",
            context = context,
        )
    }

    override fun getItemCount(): Int {
        // Reporting the largest Int means scrolling effectively never reaches an end, and
        // onBindViewHolder does the wrapping.
        return Integer.MAX_VALUE
    }

    class ProcessingConfirmationViewHolder(
        private val itemBinding: ProductShowcaseItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(
            productShowcase: ProductShowcase,
            talkbackText: String,
            context: Context,
        ) {
            itemBinding.apply {
                feature.text = productShowcase.feature
                feature.contentDescription = feature.text.toString()
                curiosity.text = productShowcase.curiosity
                curiosity.contentDescription = curiosity.text.toString()
                // Image state is cleared first because a recycled holder may still show an earlier
                // item's image, label or focusability.
                itemImage.isFocusable = false
                itemImage.contentDescription = null
                itemImage.setImageDrawable(null)
                productShowcase.image?.let {
                    itemImage.isFocusable = true
                    // The category is followed directly by the position text, so the second of
                    // three items gets its category plus "2 of 3".
                    itemImage.contentDescription = productShowcase.category + talkbackText
                    itemImage.setImageDrawable(
                        Utils.getDrawableFromFileName(
                            fileName = it,
                            context = context
                        )
                    )
                }
            }
        }
    }
}
