/*
 * Drives a one-row list that shows a product's running total, a plus/minus quantity picker and an
 * add-to-bag button. The adapter holds the total and passes it to the single holder on each bind.
 * On every bind the holder, which keeps its own quantity, rewires the picker and button listeners
 * and refreshes the TalkBack descriptions. When the capacity and error checks pass, pressing the
 * button flags the holder and asks the listener to add the product. A later true Success on the
 * view model's itemAddedToTray flow, watched through ObserverWhileResumedImpl on the host
 * activity, then plays the confirmation animation or dismisses directly, and updateTotalAmount
 * brings outside changes in by triggering a rebind.
 */
package com.mellatra.android.presentation.menu.adapter

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.CountViewBinding
import com.mellatra.android.databinding.ItemFooterSectionBinding
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.QuickAddBottomSheetFragment
import com.mellatra.android.presentation.menu.accessibility.QuantityPickerAccessibilityInterface
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.disable
import com.mellatra.android.util.enable
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.ui.playShiftDown
import com.mellatra.android.util.ui.playShiftUp
import com.mellatra.android.util.ui.setSafeOnClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onOptionSelectedListener must be a QuickAddBottomSheetFragment, because the holder casts it to
 * reach the activity; any other implementation makes holder creation throw ClassCastException.
 */
class FooterAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    private var total: Double,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val pickerAccessibility: QuantityPickerAccessibilityInterface,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface,
    private val menuCategoryViewModel: MenuCategoryViewModel,
    private val productId: Long,
    private val productName: String,
    val addToBagClickedListener: AddToBagClickedListener,
) : RecyclerView.Adapter<FooterAdapter.QuickAddFooterSectionHolderView>() {
    /**
     * This is the starting quantity given to a holder when it is created. updateTotalAmount
     * overwrites it, but bind reads the holder's own copy, so a new value here only reaches a
     * holder created afterwards.
     */
    private var productCount: Int = 1

    /**
     * The host implements this: addProductToBag starts the add, and
     * dismissWhenAddingItemInBagOnSuccessful is called only after a true Success that followed
     * this holder's click, either at once or after the animation ends.
     */
    interface AddToBagClickedListener {
        fun addProductToBag()

        fun dismissWhenAddingItemInBagOnSuccessful()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): QuickAddFooterSectionHolderView {
        val binding =
            ItemFooterSectionBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            )

        // The current productCount is copied into the holder, which from then on counts on its
        // own.
        return QuickAddFooterSectionHolderView(
            binding,
            productCount,
        )
    }

    override fun onBindViewHolder(
        holder: QuickAddFooterSectionHolderView,
        position: Int,
    ) {
        holder.bind(
            total,
            context,
            onOptionSelectedListener,
            pickerAccessibility,
        )
    }

    inner class QuickAddFooterSectionHolderView(
        val itemBinding: ItemFooterSectionBinding,
        private var productCount: Int,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * This is the lower bound of the picker: minus is disabled at or below it, so this UI
         * never takes the quantity under 1.
         */
        private var minCount = 1

        /**
         * Holds the quantity seen at the previous bind so TalkBack can announce the change, e.g.
         * bound at 1, plus tapped twice, then rebound: previousCount is 1 and productCount is 3.
         */
        private var counterBeforeChanges = 1
        /**
         * Set just before addProductToBag so the itemAddedToTray observer can tell this holder's
         * add apart from other emissions.
         */
        var isAddToBagClicked = false
        /**
         * True from playAddToBagAnimation until the animation ends or is cancelled; bind checks it
         * so that a rebind does not cut the animation short.
         */
        var isAnimatingPlaying = false

        init {
            with(this@QuickAddFooterSectionHolderView) {
                // The activity comes from casting the listener to QuickAddBottomSheetFragment, and
                // requireActivity throws if that fragment is not attached when the holder is
                // created.
                ObserverWhileResumedImpl(
                    (this@FooterAdapter.onOptionSelectedListener as QuickAddBottomSheetFragment).requireActivity(),
                    menuCategoryViewModel.itemAddedToTray,
                    { data ->
                        when (data) {
                            is Result.Success -> {
                                // Success results not started by this holder's button are ignored,
                                // and so is the Success(false) a failed add is reset to.
                                // The flag is cleared first so a repeated Success emission cannot
                                // replay the animation or dismiss twice.
                                if (isAddToBagClicked && data.data) {
                                    isAddToBagClicked = false
                                    // Launched on the main dispatcher because both branches touch
                                    // views.
                                    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                        // When isAnimationEnabled reports false, the sheet is
                                        // dismissed at once instead of waiting for the animation's
                                        // end callback.
                                        if (Utils.isAnimationEnabled(context)) {
                                            playAddToBagAnimation()
                                        } else {
                                            addToBagClickedListener.dismissWhenAddingItemInBagOnSuccessful()
                                        }
                                    }
                                }
                            }

                            else -> Unit
                        }
                    },
                )
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(
            total: Double,
            context: Context,
            onOptionSelectedListener: OnOptionSelectedListener,
            pickerAccessibility: QuantityPickerAccessibilityInterface,
        ) {
            // While the animation is playing, bind leaves the animation view and the transparent
            // label alone; otherwise it hides the view and restores the white label.
            if (!isAnimatingPlaying) {
                itemBinding.addToBagTextAnimationMediumView.let {
                    it.cancelAnimation()
                    it.visibility = View.GONE
                }
                itemBinding.addToBagButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

            // Called before setAmountOrHide so that totalText still holds the previous total,
            // which becomes the before-value for the announcement; swapping the two calls would
            // make both values the same.
            setQuantityPicker(
                context,
                onOptionSelectedListener,
                total.asMonetary(),
                itemBinding.totalText.text.toString(),
                pickerAccessibility,
            )

            setAmountOrHide(total, itemBinding.totalText, hideIfZero = true)

            // The minus state follows the holder's count: above 1 it is enabled and black, and at
            // 1 it is disabled and grey.
            if (productCount > minCount) {
                itemBinding.countView.minusImageView.run {
                    if (!isEnabled) enable()
                    setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
                }
            } else {
                itemBinding.countView.minusImageView.run {
                    disable()
                    setColorFilter(ContextCompat.getColor(context, R.color.grey_200), PorterDuff.Mode.SRC_IN)
                }
            }

            // Here the current count is only checked for display and announcement; the plus click
            // handler is what disables the button.
            if (menuCategoryViewModel.isCapacityExceeded(productId, productCount)) {
                itemBinding.countView.plusImageView.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.grey_200,
                    ),
                    PorterDuff.Mode.SRC_IN,
                )
                itemBinding.errorTextView.visibility = View.VISIBLE

                pickerAccessibility.quantityPickerLimitReachedTalkBack(
                    itemBinding.errorTextView.text.toString(),
                    itemBinding,
                )
            }

            // Both checks run at click time with the holder's current count, not with the count at
            // bind.
            itemBinding.addToBagButton.setSafeOnClickListener(2000L) {
                if (!menuCategoryViewModel.isCapacityExceeded(productId, productCount)
                    && !errorStateHelper.checkQuickAddErrorStateIfExist()
                ) {
                    pickerAccessibility.quickAddErrorStateTalkBack(
                        "Product $productName ${getPluralsQuantityText(productCount)} added to Bag",
                        itemBinding,
                    )
                    // The flag is raised before addProductToBag so that a Success emitted during
                    // that call is already matched.
                    isAddToBagClicked = true
                    addToBagClickedListener.addProductToBag()
                } else {
                    // When a check fails, the error helper is told to show its state and the
                    // select_one string is announced instead of adding.
                    errorStateHelper.checkErrorState(true)
                    pickerAccessibility.quickAddErrorStateTalkBack(
                        itemBinding.addToBagButton.context.getString(R.string.select_one),
                        itemBinding,
                    )
                }
            }

            // Returning false leaves the touch unconsumed, so the click listener above still
            // fires. ACTION_CANCEL also shifts the container up so it does not stay pressed when
            // the gesture is aborted.
            itemBinding.addToBagButton.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        itemBinding.addToBagButtonContainer.playShiftDown()
                    }
                    MotionEvent.ACTION_UP -> {
                        itemBinding.addToBagButtonContainer.playShiftUp()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        itemBinding.addToBagButtonContainer.playShiftUp()
                    }
                }
                false
            }
        }

        /**
         * For example, 1 gives "1 Quantity" and 3 gives "3 Quantities"; every count other than 1,
         * including 0, takes the plural.
         */
        private fun getPluralsQuantityText(productCount: Int): String {
            return if (productCount == 1) "$productCount Quantity" else "$productCount Quantities"
        }

        /**
         * The button label is made transparent while the animation plays over it. Earlier
         * listeners are cleared first so that repeated plays do not stack end callbacks, each of
         * which would dismiss.
         */
        fun playAddToBagAnimation() {
            isAnimatingPlaying = true
            itemBinding.addToBagButton.setTextColor(ContextCompat.getColor(this@FooterAdapter.context, android.R.color.transparent))
            itemBinding.addToBagTextAnimationMediumView.apply {
                removeAllAnimatorListeners()
                visibility = View.VISIBLE
                playAnimation()
                addAnimatorListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            enableOrDisableViewsWhenAnimating(false)
                        }

                        // Restores the label and the views, then waits 200 ms before dismissing.
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimatingPlaying = false
                            visibility = View.GONE
                            itemBinding.addToBagButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                            enableOrDisableViewsWhenAnimating(true)
                            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                delay(200)
                                addToBagClickedListener.dismissWhenAddingItemInBagOnSuccessful()
                            }
                        }

                        // A cancel restores the same state as an end but never dismisses.
                        override fun onAnimationCancel(animation: Animator) {
                            isAnimatingPlaying = false
                            visibility = View.GONE
                            itemBinding.addToBagButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                            enableOrDisableViewsWhenAnimating(true)
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    },
                )
            }
        }

        /**
         * Toggles only clickable and focusable, not isEnabled, so the enabled state set by the
         * picker survives. The change is posted to lifecycleScope on Main, so it runs after the
         * current callback and only while that scope is active.
         */
        fun enableOrDisableViewsWhenAnimating(enable: Boolean) {
            this@FooterAdapter.lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                itemBinding.addToBagButton.isFocusable = enable
                itemBinding.addToBagButton.isClickable = enable

                itemBinding.countView.minusImageView.isClickable = enable
                itemBinding.countView.minusImageView.isFocusable = enable

                itemBinding.countView.plusImageView.isClickable = enable
                itemBinding.countView.plusImageView.isFocusable = enable
            }
        }

        private fun setQuantityPicker(
            context: Context,
            onOptionSelectedListener: OnOptionSelectedListener,
            updatedTotal: String,
            totalBeforeChanges: String,
            pickerAccessibility: QuantityPickerAccessibilityInterface,
        ) {
            // Captures the count from the last bind before recording the current one, so each bind
            // announces the change from the previous bind to this one.
            val previousCount = counterBeforeChanges
            counterBeforeChanges = productCount
            // With a screen reader on, the plus, minus and count views become focusable in touch
            // mode so TalkBack can land on each of them; otherwise that focusability is turned
            // off.
            if (context.isScreenReaderOn()) {
                setFocusableInTouchMode(itemBinding.countView.countViewBinding, true)
            } else {
                setFocusableInTouchMode(itemBinding.countView.countViewBinding, false)
            }
            itemBinding.countView.run {
                // These listeners are replaced on every bind and read and change the holder's
                // productCount directly.
                plusImageView.setOnClickListener {
                    // The check is made for the next value. If the count is 3 and 4 would exceed
                    // capacity, the tap greys and disables plus, shows the error and returns with
                    // the count still at 3.
                    if (menuCategoryViewModel.isCapacityExceeded(productId, productCount + 1)) {
                        plusImageView.setColorFilter(ContextCompat.getColor(context, R.color.grey_200), PorterDuff.Mode.SRC_IN)
                        itemBinding.errorTextView.visibility = View.VISIBLE
                        plusImageView.disable()

                        pickerAccessibility.quantityPickerLimitReachedTalkBack(
                            itemBinding.errorTextView.text.toString(),
                            itemBinding,
                        )
                        return@setOnClickListener
                    }

                    startPlusAnimation()
                    // onQuantityUpdate receives the count after the increment, so going from 2 to
                    // 3 reports 3.
                    productCount++
                    onOptionSelectedListener.onQuantityUpdate(productCount)

                    if (productCount > minCount) {
                        minusImageView.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
                        if (!minusImageView.isEnabled) minusImageView.enable()
                    }
                    setCountText(productCount)
                }

                minusImageView.setOnClickListener {
                    // Decrementing re-enables plus and hides the capacity error, since the count
                    // moves away from the limit.
                    if (productCount > minCount) {
                        if (!plusImageView.isEnabled) plusImageView.enable()
                        startMinusAnimation()
                        plusImageView.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
                        itemBinding.errorTextView.visibility = View.GONE
                        productCount--
                        onOptionSelectedListener.onQuantityUpdate(productCount)
                    }
                    // Checked after the decrement, so going from 2 to 1 disables minus in the same
                    // tap; a tap at 1 changes nothing but applies the disabled state again.
                    if (productCount <= minCount) {
                        minusImageView.disable()
                        minusImageView.setColorFilter(ContextCompat.getColor(context, R.color.grey_200), PorterDuff.Mode.SRC_IN)
                    }
                    setCountText(productCount)
                }

                // Built at bind time, so it reflects the count at the last bind; taps alone do not
                // refresh it until the next rebind.
                countTextView.apply {
                    contentDescription = "Product $productName${context.getString(R.string.quantity_is)} $productCount"
                }
            }

            // Gives the whole footer one spoken summary: the total title and amount, the adjust
            // hint, then the button label and its role.
            itemBinding.itemFooterLayout.contentDescription =
                "${itemBinding.totalTitle.text} $updatedTotal, ${context.getString(
                    R.string.adjust_item_quantity,
                )}, ${itemBinding.addToBagButton.text} ${context.getString(R.string.add_bag_button)}"

            // Hands the before and after counts and totals to the accessibility helper, which
            // decides what to announce.
            pickerAccessibility.quantityPickerTalkBack(
                itemBinding.countView.countViewBinding,
                previousCount,
                productCount,
                productName,
                totalBeforeChanges,
                updatedTotal,
                context,
            )
        }

        private fun setFocusableInTouchMode(
            countViewBinding: CountViewBinding,
            state: Boolean,
        ) {
            countViewBinding.plus.isFocusableInTouchMode = state
            countViewBinding.minus.isFocusableInTouchMode = state
            countViewBinding.count.isFocusableInTouchMode = state
        }
    }

    /**
     * There is always exactly one row, and onBindViewHolder ignores the position.
     */
    override fun getItemCount() = 1

    @SuppressLint("NotifyDataSetChanged")
    fun updateTotalAmount(
        total: Double,
        count: Int,
    ) {
        // Only total reaches the existing holder on rebind; count is stored in the adapter field
        // that is read only when a holder is created.
        this.total = total
        this.productCount = count
        // With animations enabled, the refresh is posted after a short delay.
        if (Utils.isAnimationEnabled(context)) {
            // The delay is 390 ms. Handler() with no arguments uses the calling thread's Looper,
            // so this must run on a thread that has one, such as the main thread.
            Handler().postDelayed({ notifyDataSetChanged() }, 300 + 40 + 50)
        } else {
            notifyDataSetChanged()
        }
    }
}
