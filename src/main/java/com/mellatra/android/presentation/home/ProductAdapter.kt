package com.mellatra.android.presentation.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.ItemMenuProductBinding
import com.mellatra.android.presentation.OneTapTrayListener
import com.mellatra.android.presentation.home.utils.AppDispatchers
import com.mellatra.android.presentation.home.utils.DiffCallback
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.playShiftDown
import com.mellatra.android.util.ui.playShiftUp
import com.mellatra.android.util.ui.setSafeOnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adapter for displaying a list of products in a RecyclerView.
 *
 * This adapter handles the display of product items in a meals category list,
 * managing product details display, user interactions, and product customization options.
 * It includes special handling for both regular menu items and corporate menu items.
 */
class ProductAdapter(
    private val oneTapTrayListener: OneTapTrayListener,
    private val isCorporateMenu: Boolean,
    private val context: Context,
    internal val menuCategoryViewModel: MenuCategoryViewModel,
    private val userAllergens: List<SingleViewItem>,
    internal val lifecycleOwner: LifecycleOwner,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) : RecyclerView.Adapter<ProductAdapter.ProductMenuHolderView>() {

    // Track the last centered position to avoid re-centering the same item
    private var lastCenteredPosition = -1

    // Using AsyncListDiffer to efficiently update the list of products on background thread
    private val asyncListDiffer: AsyncListDiffer<Product> =
        AsyncListDiffer(this, DiffCallback({ old, new -> old.id == new.id }))

    /**
     * Creates a new ViewHolder when needed.
     *
     * Inflates the item_menu_product layout and creates a new ProductMenuHolderView.
     *
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View
     * @return A new ProductMenuHolderView that holds the product item views
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductMenuHolderView {
        // attachToParent is false because the RecyclerView attaches item views itself.
        val itemBinding = ItemMenuProductBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

        // Passes the adapter's context, not parent.context, to the holder.
        return ProductMenuHolderView(context, itemBinding)
    }

    /**
     * Binds a product's data to the specified ViewHolder.
     *
     * Sets the product information and configures UI interactions.
     * It also preloads images for the next item to improve scrolling performance.
     *
     * @param holder The ViewHolder the data should be bound to
     * @param position The position of the item in the data set
     */
    override fun onBindViewHolder(holder: ProductMenuHolderView, position: Int) {
        // Indexes the differ's current list, which is the list the RecyclerView was last notified
        // about.
        val product = asyncListDiffer.currentList[position]
        holder.bind(product, oneTapTrayListener, isCorporateMenu, position, userAllergens)

        // Preload image for next item
        if (position + 1 < asyncListDiffer.currentList.size) {
            // The holder's view context ties the preload request to that view's lifecycle.
            Glide.with(holder.itemView.context)
                .load(asyncListDiffer.currentList[position + 1].images?.imageLg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload()
        }
    }

    /**
     * Returns the total number of items in the data set.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount() = asyncListDiffer.currentList.size

    /**
     * Submits a new list of products to be displayed.
     *
     * Uses AsyncListDiffer to calculate the diff between the old and new lists
     * and dispatch the minimal updates to the RecyclerView.
     *
     * @param list The new list of products to display
     */
    fun submitList(list: List<Product>) {
        // The diff is computed off the main thread, and currentList changes only when the result
        // is dispatched. Passing the same list instance again is ignored by AsyncListDiffer, so a
        // refresh needs a new list.
        asyncListDiffer.submitList(list)
    }

    /**
     * Gets the display cost for a product, considering delivery mode.
     *
     * @param product The product to get the cost for
     * @return The displayable cost as a String
     */
    internal fun getProductCost(product: Product): String {
        // When the SS2 remote config is on, the cost depends on whether the tray is in delivery
        // mode. Otherwise the product's fixed displayCost is used.
        return if (menuCategoryViewModel.globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
            product.getDisplayCostSS2(menuCategoryViewModel.checkTrayInDeliveryMode())
        } else {
            product.displayCost
        }
    }

    /**
     * Plays the "Add to Bag" animation sequence.
     *
     * Triggers the Lottie animation and sets up listener to restore UI
     * state after animation completes.
     *
     * @param lottieAnimationView The Lottie animation view
     * @param addToBagButton Button to show/hide
     * @param addToBagButtonContainer Container for the button
     */
    internal fun playAddToBagAnimation(
        lottieAnimationView: LottieAnimationView,
        addToBagButton: Button,
        addToBagButtonContainer: ConstraintLayout
    ) {
        lottieAnimationView.playAnimation()
        // Registers the listener that restores the Add to Bag button and its container when the
        // Lottie animation finishes.
        lottieAnimationView.addAnimatorListener(
            AddToBagAnimatorListener(
                addToBagButton,
                addToBagButtonContainer,
                this@ProductAdapter,
                lottieAnimationView
            )
        )
    }

    /**
     * ViewHolder class that represents an individual product item view.
     *
     * Handles displaying product information and managing user interactions
     * including tapping on product details, customizing products, and adding to cart.
     *
     * @property context The context for accessing resources
     * @property itemBinding The view binding for the product item layout
     */
    inner class ProductMenuHolderView(
        internal val context: Context,
        internal val itemBinding: ItemMenuProductBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Assigned at the start of every bind, so it must not be read before the holder has been
         * bound once.
         */
        lateinit var product: Product
        private var isCorporateMenu = false

        /**
         * Binds product data to the view holder UI components.
         *
         * Sets up product details, images, allergen warnings, and configures
         * user interaction handlers based on whether it's a corporate menu or standard menu.
         *
         * @param product The product to display
         * @param oneTapTrayListener Listener for product interactions
         * @param isCorporateMenu Whether this is a corporate menu display
         * @param itemPosition The position of this item in the list
         * @param userAllergens List of user's allergen preferences
         */
        fun bind(
            product: Product,
            oneTapTrayListener: OneTapTrayListener,
            isCorporateMenu: Boolean,
            itemPosition: Int,
            userAllergens: List<SingleViewItem>
        ) {
            this.product = product
            this.isCorporateMenu = isCorporateMenu

            // Set basic product information
            Utils.setTextOrHide(product.description, itemBinding.description)
            Utils.setTextOrHide(product.productTag, itemBinding.usualLabel)

            // Styling for product tag if present
            if (!product.productTag.isNullOrEmpty()) {
                itemBinding.usualLabel.rotation = product.advanceProductTagRotation()
                Utils.setRandomWhiteAndGreenColorScheme(context, itemBinding.usualLabel)
            }

            // Set up allergen warnings if present
            hide(itemBinding.allergen)
            if (product.allergens != null) {
                // Allergen text is built only when the product has an allergen list and at least
                // one entry matches the user's allergens. The view is made visible only in that
                // case.
                val allergicIngredients = product.getAllergicIngredientsForUser(userAllergens)
                if (allergicIngredients.isNotEmpty()) {
                    val containsAllergiesText = "Contains " + allergicIngredients.joinToString()
                    itemBinding.allergen.text = String.format(containsAllergiesText)
                    itemBinding.allergen.visibility = View.VISIBLE
                }
            }

            // Set up accessibility delegates for better screen reader support
            ViewCompat.setAccessibilityDelegate(
                itemBinding.itemImage,
                ItemImageAccessibilityDelegate()
            )
            // Receives this holder so the whole-row delegate can use its bound product and views.
            ViewCompat.setAccessibilityDelegate(
                itemBinding.wholeLayoutMenuProductItem,
                WholeLayoutAccessibilityDelegate(this)
            )

            // Load product image
            val contentDescription = product.name.orEmpty()
            // A null or blank large image URL skips the image load entirely.
            product.images?.imageLg?.let { imageUrl ->
                if (imageUrl.isNotBlank()) {
                    ViewUtils.loadProductItemImage(
                        imageUrl,
                        itemBinding.itemImage,
                        contentDescription = contentDescription
                    )
                }
            }

            // Load content card for tout/promo
            ContentCardUtil.loadToutPdpAndPlp(
                product,
                itemBinding.clTaut,
                itemBinding.itemTout,
                itemBinding.ivTout,
                firebaseCrashlytics
            )

            // Set up click listener for viewing product details
            itemBinding.root.setSafeOnClickListener {
                // itemPosition is the position captured at bind time, not bindingAdapterPosition,
                // so it is only refreshed when the row is bound again.
                oneTapTrayListener.onProductViewClicked(
                    product,
                    itemBinding.itemImage,
                    "itemImage"
                )
                oneTapTrayListener.selectedItemImpression(product, itemPosition, "itemImage")
            }

            // Set up UI based on menu type (corporate vs standard)
            if (!isCorporateMenu) {
                // Configure customize button
                if (product.isCustomizable) {
                    // The customize click reports "customize" as its source, unlike the row click,
                    // which reports "itemImage".
                    show(itemBinding.customizeButton)
                    itemBinding.customizeButton.setSafeOnClickListener {
                        oneTapTrayListener.onProductViewClicked(
                            product,
                            itemBinding.itemImage,
                            "customize"
                        )
                        oneTapTrayListener.selectedItemImpression(product, itemPosition, "customize")
                    }
                } else {
                    invisible(itemBinding.customizeButton)
                }

                // Show "Add to Bag" and hide "Start Order" buttons
                hide(itemBinding.startOrderButton)
                show(itemBinding.addToBagButton)

                // Configure "Add to Bag" button
                val addToBagButton = itemBinding.addToBagButton
                addToBagButton.setSafeOnClickListener {
                    oneTapTrayListener.onProductAdded(
                        product,
                        itemBinding.itemImage,
                        addToBagButton,
                        isDrink = false,
                        itemPosition = itemPosition,
                        openPDP = true
                    )

                    // Handle UI updates asynchronously
                    menuCategoryViewModel.viewModelScope.launch {
                        addToBagCoroutine(this@ProductAdapter, this@ProductMenuHolderView, itemPosition, itemBinding)
                    }
                }

                // Handle touch events for "Add to Bag" button animation
                itemBinding.addToBagButton.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            hide(itemBinding.addToBagTextAnimationView)
                            itemBinding.addToBagButtonContainer.playShiftDown()
                        }
                        // CANCEL is handled with UP so that the text and container are restored
                        // when a press is taken over by scrolling instead of ending on the button.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            show(itemBinding.addToBagTextAnimationView)
                            itemBinding.addToBagButtonContainer.playShiftUp()
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the safe click listener set
                    // on this button still receives the tap after the shift animation runs.
                    false
                }
            } else {
                // For corporate menu, hide customize and add buttons
                hide(itemBinding.customizeButton)
                hide(itemBinding.addToBagButton)
                hide(itemBinding.addToBagTextAnimationView)

                // Show and configure "Start Order" button for corporate menu
                show(itemBinding.startOrderButton)
                itemBinding.startOrderButton.setSafeOnClickListener {
                    oneTapTrayListener.onProductViewClicked(
                        product,
                        itemBinding.itemImage,
                        "startOrder"
                    )
                    oneTapTrayListener.selectedItemImpression(product, itemPosition, "startOrder")
                }
            }

            // Update quantity description for accessibility
            refreshQuantityDescription(itemPosition, itemBinding.wholeLayoutMenuProductItem)
        }

        /**
         * Centers the item in its parent RecyclerView.
         *
         * This ensures that when an item is focused or selected, it is centered
         * in the visible area of the RecyclerView for better user experience.
         *
         * @param view The view to be centered
         */
        internal fun centerItemInParentRecycler(view: View) {
            // Returns without scrolling when the item is detached or the list does not use a
            // LinearLayoutManager.
            val parentRecycler = itemView.parent as? RecyclerView ?: return
            val layoutManager = parentRecycler.layoutManager as? LinearLayoutManager ?: return
            val position = bindingAdapterPosition
            // lastCenteredPosition belongs to the adapter, not to the holder, so only a different
            // position than the last one centered across all rows triggers a scroll; NO_POSITION
            // means the holder is being removed or rebound.
            if (position != RecyclerView.NO_POSITION && lastCenteredPosition != position) {
                lastCenteredPosition = position
                // Posted so that the RecyclerView and item heights are read after the pending
                // layout pass rather than while it is in progress.
                parentRecycler.post {
                    // With height 1000, paddingTop 40 and paddingBottom 60, totalSpace is 900; a
                    // 200-pixel view then gets offset 40 + 450 - 100 = 390, placing its middle at
                    // the middle of the padded area.
                    val totalSpace =
                        parentRecycler.height - parentRecycler.paddingTop - parentRecycler.paddingBottom
                    val centeredOffset =
                        parentRecycler.paddingTop + (totalSpace / 2) - (view.height / 2)
                    layoutManager.scrollToPositionWithOffset(position, centeredOffset)
                }
            }
        }

        /**
         * Refreshes the quantity description and button text for accessibility.
         *
         * Updates the content description of the entire product item layout to include
         * information about the product's name, quantity in tray, and
         * available actions like "Add to Bag" or "Start Order".
         *
         * @param itemPosition The position of this item in the list
         * @param wholeLayoutMenuProductItem The root view of the product item
         * @param playAnimation Whether to play quick-add animation if applicable
         */
        @SuppressLint("SetTextI18n")
        internal fun refreshQuantityDescription(itemPosition: Int, wholeLayoutMenuProductItem: View, playAnimation: Boolean = false) {
            // Use the current list held by the differ
            val updatedList = asyncListDiffer.currentList

            // Get the freshest product data from our local list
            val freshProduct = updatedList.getOrNull(itemPosition) ?: return

            // Build the base content description
            val baseContentDescription = buildString {
                if (!freshProduct.tout.isNullOrEmpty()) {
                    // Appends the tout followed by ". " so that it reads as its own sentence
                    // before the name.
                    append(freshProduct.tout, ". ")
                }
                append(freshProduct.name.orEmpty())

                // Add quantity information
                val quantityInTray =
                    menuCategoryViewModel.getQuantityInTray(freshProduct.id ?: -1L)
                // A product with no id is looked up as -1L. A quantity of 0 hides the counter and
                // adds no quantity text.
                if (quantityInTray == 0) {
                    hide(itemBinding.itemCounter)
                } else {
                    show(itemBinding.itemCounter)
                    updateBadge(itemBinding.itemCounter, quantityInTray)
                    append(". $quantityInTray in bag")
                }

                // Add description
                freshProduct.description?.let {
                    append(". $it")
                }

                // Add allergen information if visible
                if (itemBinding.allergen.visibility == View.VISIBLE) {
                    // Reads the visibility set by the allergen step in bind, so that step has to
                    // run before this description is built.
                    append(". ").append(itemBinding.allergen.text)
                }
            }

            // Set the item name
            Utils.setTextOrHide(freshProduct.name, itemBinding.itemName)

            // Store the base content description
            var dynamicContentDescription = baseContentDescription

            // Helper function to add button text to accessibility description
            fun appendButtonTextIfVisible(button: TextView) {
                // Mutates the captured description variable, so the order of the calls below sets
                // the order of the labels.
                if (button.visibility == View.VISIBLE) {
                    dynamicContentDescription += ". ${button.text}"
                }
            }

            // Add text from all possibly visible buttons to the accessibility description
            appendButtonTextIfVisible(itemBinding.customizeButton)
            appendButtonTextIfVisible(itemBinding.addToBagButton)
            appendButtonTextIfVisible(itemBinding.startOrderButton)

            // Set the content description on the view
            wholeLayoutMenuProductItem.contentDescription = dynamicContentDescription

            // Handle quick-add animation if needed
            if (freshProduct.isImmediateQuickAdd && playAnimation) {
                // Launch a coroutine to handle the animation
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    quickAddCoroutine(this@ProductMenuHolderView,this@ProductAdapter)
                }
            }

            // Show/hide price and calories based on the view model's showPrice setting
            if (menuCategoryViewModel.showPrice) {
                // Sets visibility from showPrice. Both branches below then set it again, so this
                // value persists only until one of them runs.
                show(itemBinding.priceAndCalories)
            } else {
                hide(itemBinding.priceAndCalories)
            }

            // Handle corporate menu vs regular menu price/calorie display
            if (isCorporateMenu) {
                // For corporate menu, hide price/calories and finalize accessibility description
                hide(itemBinding.priceAndCalories)

                // Add "Start Order" button text to accessibility description
                dynamicContentDescription = baseContentDescription
                // Restarts from the base text so that only the Start Order label follows it on the
                // corporate menu, replacing the button text appended above.
                appendButtonTextIfVisible(itemBinding.startOrderButton)
                wholeLayoutMenuProductItem.contentDescription = dynamicContentDescription
                // The corporate path stops here, so the price and calories coroutine below never
                // runs for it.
                return
            }

            // For regular menu, show price and calories
            show(itemBinding.priceAndCalories)
            // Receives the base description, not the one with button labels, and runs on the
            // lifecycleOwner's scope, so it is cancelled when that owner is destroyed.
            lifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
               priceCaloriesCoroutine(this@ProductMenuHolderView, baseContentDescription, wholeLayoutMenuProductItem, this@ProductAdapter,freshProduct)
            }
        }
    }

    /**
     * Updates the quantity badge display.
     *
     * Shows or hides the badge based on count and sets the text content
     * and size based on the number value.
     *
     * @param tv TextView for the badge
     * @param count The quantity to display
     */
    fun updateBadge(tv: TextView, count: Int) {
        // Counts of zero or below hide the badge. One-digit counts use 16sp and counts of 10 or
        // more use 14sp, so a count of 12 is drawn at 14sp.
        tv.visibility = if (count > 0) TextView.VISIBLE else TextView.GONE
        tv.text = count.toString()
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (count < 10) 16f else 14f)
    }
}
