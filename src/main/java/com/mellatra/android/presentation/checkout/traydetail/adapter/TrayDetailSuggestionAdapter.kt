/*
 * Lists cross-sell suggestions for the bag, each row showing a name, cost-and-calories text, an
 * image, a row tap and a quick-add button. The adapter holds a nullable mutable list: null stands
 * for loading and shows zero rows, updateUpsellProducts swaps in a new list, and
 * removeUpsellProduct drops one entry in place. Row taps and quick adds are passed back through
 * the two callbacks. A quick add runs in the lifecycle owner's coroutine scope after a spoken
 * announcement. The cost text comes from the view model, which picks between two pricing paths
 * based on a remote setting.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.Product
import com.mellatra.android.databinding.ItemTrayDetailSuggestionBinding
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.ViewUtils.Companion.setFadeAnimation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrayDetailSuggestionAdapter(
    private var upsellList: MutableList<CrossSellResponseProductWrapper>?,
    private var upsellClickAction: (product: CrossSellResponseProductWrapper, position: Int) -> Unit,
    private var addUpsellAction: (product: CrossSellResponseProductWrapper, position: Int) -> Unit,
    val menuCategoryViewModel: MenuCategoryViewModel,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<TrayDetailSuggestionAdapter.TrayDetailSuggestionHolderView>() {

    /**
     * Hold the last holder bound at position 0 and at any other position; onBindViewHolder
     * overwrites them on every bind.
     */
    private var holder1: TrayDetailSuggestionHolderView? = null
    private var holder2: TrayDetailSuggestionHolderView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrayDetailSuggestionHolderView {
        val itemBinding = ItemTrayDetailSuggestionBinding.inflate(LayoutInflater.from(context), parent, false)
        return TrayDetailSuggestionHolderView(itemBinding)
    }

    override fun onBindViewHolder(holder: TrayDetailSuggestionHolderView, position: Int) {
        // With a null list getItemCount is 0, so binds only happen while a list is present; the
        // fade animation runs on every bind.
        upsellList?.get(position)?.let {
            holder.bind(context, it, upsellClickAction, addUpsellAction, position, lifecycleOwner, menuCategoryViewModel)
        }
        holder.itemView.setFadeAnimation()
        // Position 0 always goes to holder1 and any other position to holder2, so with three rows
        // holder2 ends up on whichever of rows 1 and 2 was bound last.
        if (position == 0) {
            holder1 = holder
        } else {
            holder2 = holder
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateUpsellProducts(upsellList: MutableList<CrossSellResponseProductWrapper>) {
        this.upsellList = upsellList
        // The new list may be longer or shorter than the one shown (or than none, while loading).
        notifyDataSetChanged()
    }

    /**
     * New recommendations are on their way: the ones shown are taken off until they arrive.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateLoadingState() {
        upsellList = null
        notifyDataSetChanged()
    }

    /**
     * The item is removed by equality and the index it had is notified, whatever position is given.
     */
    fun removeUpsellProduct(upsell: CrossSellResponseProductWrapper, position: Int) {
        // A null list and an item that is not found both give -1, and the method then returns
        // without notifying.
        val index = upsellList?.indexOf(upsell) ?: -1
        if (index < 0) return
        upsellList?.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int {
        // A null list, the loading state, shows no rows.
        return upsellList?.size ?: 0
    }

    class TrayDetailSuggestionHolderView(private val itemBinding: ItemTrayDetailSuggestionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        private var lineCount: Int = -1

        fun bind(
            context: Context,
            upsellProduct: CrossSellResponseProductWrapper,
            upsellClickAction: (upsellProduct: CrossSellResponseProductWrapper, position: Int) -> Unit,
            addUpsellAction: (upsellProduct: CrossSellResponseProductWrapper, position: Int) -> Unit,
            position: Int,
            lifecycleOwner: LifecycleOwner,
            menuCategoryViewModel: MenuCategoryViewModel
        ) {
            with(itemBinding) {
                val productName = upsellProduct.productName
                // The cost text and the calorie text are joined with no separator between them.
                val calorie = String.format("${upsellProduct.product?.getProductCost(menuCategoryViewModel)}${upsellProduct.product?.displayCalories}")

                suggestionItemTitle.text = productName
                suggestionItemInfo.text = calorie
                // Falls back to an empty path when the product or its large image is missing.
                val img = upsellProduct.product?.images?.imageLg ?: ""
                ViewUtils.loadImage(img, suggestionItemImage)
                "${productName} ${calorie}".also { btnSuggestion.contentDescription = it }
                // Points accessibility services at the quick-add button as the control that this
                // row labels.
                btnSuggestion.labelFor = R.id.suggestion_add_button
                btnSuggestion.setOnClickListener {
                    // The position is looked up when the row is clicked, not captured at bind time.
                    val currentPosition = adapterPosition
                    // NO_POSITION comes up while a row is being removed or before layout has run,
                    // so such taps are dropped.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        upsellClickAction(upsellProduct, currentPosition)
                    }
                }

                suggestionAddButton.apply {
                    contentDescription = context.getString(R.string.quick_add_item)
                    setOnClickListener { v ->
                        val readText = "$productName one quantity added to Bag"
                        // The coroutine runs in the lifecycle owner's scope, so if that owner is
                        // destroyed during the wait, the coroutine is cancelled and the item is
                        // not added.
                        lifecycleOwner.lifecycleScope.launch {
                            v.announceForAccessibility(readText)
                            // Let the announcement finish before the item is added
                            delay(3000L)
                            // This passes the position captured at bind time, not the live
                            // adapterPosition that the row tap reads.
                            addUpsellAction(upsellProduct, position)
                        }
                    }
                }
            }
        }

        private fun Product.getProductCost(menuCategoryViewModel: MenuCategoryViewModel): String? {
            // With the remote setting on, the cost comes from getDisplayCostSS2, given whether the
            // tray is in delivery mode; otherwise the product's plain displayCost is returned.
            if (menuCategoryViewModel.globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
                return getDisplayCostSS2(menuCategoryViewModel.checkTrayInDeliveryMode())
            }
            return displayCost
        }
    }
}
