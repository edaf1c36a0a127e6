package com.mellatra.android.presentation.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.data.menu.Option
import com.mellatra.android.databinding.ItemRadioGroupSectionBinding
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show

/**
 * Adapter for a yes/no add-on option in the quick add bottom sheet
 */
class AddOnAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var option: Option,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface
) : RecyclerView.Adapter<AddOnAdapter.AddOnHolderView>() {

    /**
     * Boolean flag to track the selection state of the option
     */
    var isOptionSelected = false

    /**
     * Creates a view holder for add-on option
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position
     * @param viewType The view type of the new View
     *
     * @return A new instance of [AddOnHolderView]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOnHolderView {
        // attachToParent is false because RecyclerView adds the holder view itself.
        val binding = ItemRadioGroupSectionBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        // Lets the screen reader move focus to this view even in touch mode. Without a screen
        // reader it is left unfocusable there.
        if (isScreenReaderOn(context)) {
            binding.initialFocusView.isFocusableInTouchMode = true
        }
        return AddOnHolderView(binding)
    }

    /**
     * Binds the data to the view holder
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: AddOnHolderView, position: Int) {
        // There is always exactly one row, a single yes/no question, so position is not used.
        holder.bind()
    }

    /**
     * Returns the total number of items in the data set held by the adapter
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int = 1

    /**
     * ViewHolder class for add-on option items
     *
     * @property itemBinding The bindings for the item view
     *
     * @constructor Creates a new instance of [AddOnHolderView]
     * @param itemBinding The data binding associated with the view component
     */
    inner class AddOnHolderView(val itemBinding: ItemRadioGroupSectionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Shows the error only when a check is requested and no answer has been picked. A null
            // value is ignored. Here the error is only ever set, and clearing happens in bind().
            ObserverWhileResumedImpl(lifecycleOwner, errorStateHelper.requestToCheckErrorState) { checkErrorStateValue ->
                checkErrorStateValue?.let {
                    if (checkErrorStateValue && !isOptionSelected) {
                        itemBinding.errorTextView.visibility = View.VISIBLE
                        itemBinding.radioOption1.radioButton.showErrorState(true)
                        itemBinding.radioOption2.radioButton.showErrorState(true)
                    }
                }
            }
        }

        /**
         * Binds data to the view items
         *
         * It sets the option type, yes/no texts, price and calorie information along with
         * content descriptions for accessibility purposes
         * It also sets click and checked listeners to handle the selection of the option
         * and shows the error state when requested while no option is selected
         */
        fun bind() {
            // A rebind after a choice clears any error shown earlier. Otherwise the error stays
            // until an answer is picked.
            if (isOptionSelected) {
                itemBinding.errorTextView.visibility = View.GONE
                removeErrorStateIfErrorState()
            }
            // The "No" row is forced visible each time in case the layout hides it.
            show(itemBinding.radioOption2.radioSelectionLayout)
            itemBinding.optionType.text = option.name
            itemBinding.radioOption1.optionText.text = context.getString(R.string.yes)
            itemBinding.radioOption2.optionText.text = context.getString(R.string.no)
            itemBinding.radioOption1.radioButton.radioButton.text = context.getString(R.string.yes)
            itemBinding.radioOption2.radioButton.radioButton.text = context.getString(R.string.no)
            // Only "Yes" reads out price and calories. The same text is set on both the inner
            // RadioButton and its wrapping component.
            itemBinding.radioOption1.radioButton.radioButton.contentDescription =
                (
                        "RadioButton option 1 of 2 " +
                                context.getString(R.string.yes) +
                                " " +
                                option.name +
                                " " +
                                option.cost?.asMonetary().orEmpty() +
                                " " +
                                option.baseCalories?.let { context.getString(R.string.cal, it) }.orEmpty()
                        )
            // "No" reads as "No Don't " followed by the option name.
            itemBinding.radioOption2.radioButton.radioButton.contentDescription =
                (
                        "RadioButton option 2 of 2 "
                                + context.getString(R.string.no) +
                                " Don't " +
                                option.name
                        )
            itemBinding.radioOption1.radioButton.contentDescription =
                (
                        "RadioButton option 1 of 2 " +
                                context.getString(R.string.yes) +
                                " " +
                                option.name +
                                " " +
                                option.cost?.asMonetary().orEmpty() +
                                " " +
                                option.baseCalories?.let { context.getString(R.string.cal, it) }.orEmpty()
                        )
            itemBinding.radioOption2.radioButton.contentDescription =
                (
                        "RadioButton option 2 of 2 "
                                + context.getString(R.string.no) +
                                " Don't " +
                                option.name
                        )
            // The price goes through setAmountOrHide. Calories are filled only when present, and
            // the previous text is kept otherwise.
            option.cost?.let { price ->
                price.setAmountOrHide(itemBinding.radioOption1.priceText)
            }
            option.baseCalories?.let { calories ->
                itemBinding.radioOption1.calText.text = context.getString(R.string.cal, calories)
            }
            // "No" adds nothing, so it shows neither price nor calories.
            hide(
                itemBinding.radioOption2.priceText,
                itemBinding.radioOption2.calText
            )
            itemBinding.radioOption1.radioSelectionLayout.setOnClickListener {
                // An already checked row ignores taps. Without this, toggle() would uncheck it and
                // leave neither answer chosen.
                if (itemBinding.radioOption1.radioButton.radioButton.isChecked) return@setOnClickListener
                itemBinding.radioOption1.radioButton.radioButton.setButtonDrawable(R.drawable.quick_add_radio_button_background)
                itemBinding.radioOption1.radioButton.radioButton.toggle()
                isOptionSelected = itemBinding.radioOption1.radioButton.radioButton.isChecked
            }
            itemBinding.radioOption2.radioSelectionLayout.setOnClickListener {
                if (itemBinding.radioOption2.radioButton.radioButton.isChecked) return@setOnClickListener
                itemBinding.radioOption2.radioButton.radioButton.setButtonDrawable(R.drawable.quick_add_radio_button_background)
                itemBinding.radioOption2.radioButton.radioButton.toggle()
                isOptionSelected = itemBinding.radioOption2.radioButton.radioButton.isChecked
            }

            // Checking one button unchecks the other. That triggers the other listener with false,
            // which only animates, so the pair stays exclusive.
            itemBinding.radioOption1.radioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                itemBinding.radioOption1.radioButton.animateStart(isChecked)
                if (isChecked) {
                    isOptionSelected = true
                    // Rebinds the row so bind() clears the error state now that an answer exists.
                    notifyDataSetChanged()
                    itemBinding.radioOption2.radioButton.radioButton.isChecked = !isChecked
                    itemBinding.radioOption2.radioButton.animateStart(!isChecked, false)
                    // "Yes" is reported whether or not the option has a cost.
                    onOptionSelectedListener.onOptionSelected(option.name.toString(), option)
                }
            }
            itemBinding.radioOption2.radioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                itemBinding.radioOption2.radioButton.animateStart(isChecked)
                if (isChecked) {
                    isOptionSelected = true
                    notifyDataSetChanged()
                    itemBinding.radioOption1.radioButton.radioButton.isChecked = !isChecked
                    itemBinding.radioOption1.radioButton.animateStart(!isChecked, false)
                    // "No" always reports removal, even if "Yes" was never chosen.
                    onOptionSelectedListener.onOptionRemoved(option.name.toString())
                }
            }
        }

        /**
         * Util to remove error state from Radio group
         */
        private fun removeErrorStateIfErrorState() {
            // Both buttons leave the error style together, matching how it is set.
            itemBinding.radioOption1.radioButton.showErrorState(false)
            itemBinding.radioOption2.radioButton.showErrorState(false)
        }
    }
}
