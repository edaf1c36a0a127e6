/*
 * Shows TrayDetailProduct rows in a RecyclerView, and ListAdapter's diffing decides which rows
 * change when a new list is submitted. The host registers three callbacks through the setters.
 * onBindViewHolder binds the holder and attaches listeners that read those callback fields at
 * click time, so a callback set after the rows are bound still takes effect, and an unset one
 * makes the tap do nothing. userAllergens is shared by the holder's bind, which decides whether
 * the flag is visible, and by the flag's click, which names the matches.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.mellatra.android.R
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.ItemTrayDetailBinding
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.showBubbleToolTip
import com.mellatra.android.util.ui.ViewUtils

/**
 * The products of the bag, one row each: image, name, chosen options, price and quantity. A tap on
 * the quantity opens the quantity picker, a tap on the row opens the product, and the allergen
 * flag (shown when the product holds one of the user's allergens) opens a bubble naming them.
 * [badgeVm] is the tab bar's badge holder of the hosting screen, which sets the bag count itself.
 */
class TrayDetailAdapter(
    private val userAllergens: List<SingleViewItem>,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") badgeVm: TabsBadgeViewModel,
) : ListAdapter<TrayDetailProduct, TrayDetailAdapter.TrayDetailHolderView>(DIFF) {

    private var onItemQuantityClick: ((TrayDetailProduct) -> Unit)? = null
    private var onBubbleClick: ((Snackbar) -> Unit)? = null
    private var onItemClick: ((TrayDetailProduct, ImageView, Int) -> Unit)? = null

    /**
     * The list as ListAdapter last applied it; it is empty before the first submit.
     */
    val products: List<TrayDetailProduct>
        get() = currentList

    fun setItemQuantityOnClick(onItemQuantityClick: (TrayDetailProduct) -> Unit) {
        this.onItemQuantityClick = onItemQuantityClick
    }

    fun setOnBubbleClick(onBubbleClick: (Snackbar) -> Unit) {
        this.onBubbleClick = onBubbleClick
    }

    fun setOnItemClick(onItemClick: (TrayDetailProduct, ImageView, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrayDetailHolderView =
        TrayDetailHolderView(ItemTrayDetailBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: TrayDetailHolderView, position: Int) {
        val item = getItem(position)
        holder.bind(item, userAllergens)
        // The listeners are set again on each bind so that each one captures the item now in this
        // row; otherwise a recycled holder would report the product it showed before.
        holder.itemBinding.trayItemQuantity.setOnClickListener { onItemQuantityClick?.invoke(item) }
        holder.itemBinding.itemDetailRecyclerView.setOnClickListener {
            // bindingAdapterPosition is read at click time, so it reflects moves made since
            // binding; it is RecyclerView.NO_POSITION while the row is being removed.
            onItemClick?.invoke(item, holder.itemBinding.trayItemImage, holder.bindingAdapterPosition)
        }
        holder.itemBinding.allergenFlag.setOnClickListener { flag ->
            val allergic = item.product.getAllergicIngredientsForUser(userAllergens)
            val bubble = showBubbleToolTip(
                context,
                flag,
                context.getString(R.string.tray_item_contains_allergens, allergic.joinToString()),
            )
            bubble.show()
            // Called after show(), so the host receives a bubble that is already on screen.
            onBubbleClick?.invoke(bubble)
        }
    }

    class TrayDetailHolderView(val itemBinding: ItemTrayDetailBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: TrayDetailProduct, userAllergens: List<SingleViewItem>) {
            val context = itemBinding.root.context
            val name = Utils.setNameProductTrayDetail(item).orEmpty()
            itemBinding.trayItemTitle.text = name
            // Choice names are joined with ", "; a product with no choices gives an empty string,
            // which hides the description line.
            val options = item.trayProduct.choices.joinToString { it.name }
            itemBinding.trayItemDescription.text = options
            if (options.isEmpty()) hide(itemBinding.trayItemDescription) else show(itemBinding.trayItemDescription)
            itemBinding.trayItemPrice.text = item.trayProduct.totalCost.asMonetary()
            itemBinding.trayItemQuantity.text = item.trayProduct.quantity.toString()
            // The quantity also goes into the content description, through a format string that
            // takes the count, so a screen reader announces it.
            itemBinding.trayItemQuantity.contentDescription =
                context.getString(R.string.tray_item_quantity_label, item.trayProduct.quantity)
            val imageUrl = item.product.images?.imageLg
            // A null or empty URL clears the image instead of loading one, so a recycled row does
            // not keep the previous product's picture.
            if (imageUrl.isNullOrEmpty()) {
                itemBinding.trayItemImage.setImageDrawable(null)
            } else {
                ViewUtils.loadProductItemImage(imageUrl, itemBinding.trayItemImage, name)
            }
            // Null allergens count as no match without calling getAllergicIngredientsForUser; the
            // flag is shown only when the match list is not empty.
            val allergic = if (item.product.allergens == null) emptyList() else item.product.getAllergicIngredientsForUser(userAllergens)
            if (allergic.isEmpty()) hide(itemBinding.allergenFlag) else show(itemBinding.allergenFlag)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<TrayDetailProduct>() {
            // Rows are matched by tray product id, so a changed quantity is the same row with new
            // contents; equality of the whole TrayDetailProduct decides whether it is bound again.
            override fun areItemsTheSame(oldItem: TrayDetailProduct, newItem: TrayDetailProduct): Boolean =
                oldItem.trayProduct.id == newItem.trayProduct.id

            override fun areContentsTheSame(oldItem: TrayDetailProduct, newItem: TrayDetailProduct): Boolean =
                oldItem == newItem
        }
    }
}
