/*
 * Renders one quick-add option group as up to three radio rows and reports the chosen option to an
 * OnOptionSelectedListener. The adapter always holds a single item, and its holder builds the rows
 * from categorizedOption, putting a "none" row first when the group is not required. Clicking a
 * row checks its button. That button's checked-change listener then unchecks the other visible
 * rows, sets isOptionSelected, calls notifyDataSetChanged so bind runs again, and forwards either
 * a chosen option or a removal to the listener. An observer on
 * errorStateHelper.requestToCheckErrorState shows error styling while nothing is selected, and
 * bind clears that styling once isOptionSelected is true.
 */
package com.mellatra.android.presentation.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Option
import com.mellatra.android.databinding.ItemRadioGroupSectionBinding
import com.mellatra.android.databinding.ItemRadioSelectionLayoutBinding
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show

/**
 * Single-item adapter for one option group. sizeOrFlavorOptions supplies calorie text, matched to
 * each radio row by item name, and errorStateHelper tells the holder when to check whether the
 * user has picked anything yet.
 */
class RadioGroupAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var categorizedOption: CategorizedOption,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val sizeOrFlavorOptions: List<AdditionalSelection>,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface
) : RecyclerView.Adapter<RadioGroupAdapter.RadioGroupHolderView>() {

    /**
     * Adapter-wide flag that the holder shares. Row clicks and checked-change listeners set it,
     * bind reads it to clear the error, and the error observer reads it to decide whether to show
     * the error. No listener here sets it back to false, because a click on an already-checked row
     * returns before assigning it.
     */
    var isOptionSelected: Boolean = false
    set(value) {
        field = value
    }

    /**
     * Holds the header, the error text and three fixed radio rows. A row is used only if bind
     * makes it visible.
     */
    inner class RadioGroupHolderView(private val itemBinding: ItemRadioGroupSectionBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Registered once per holder, when the holder is created, against the adapter's
            // lifecycleOwner. The callback acts only on an explicit true, so null or false leave
            // the views unchanged.
            ObserverWhileResumedImpl(lifecycleOwner, errorStateHelper.requestToCheckErrorState) { doWeHaveAnError ->
                if (doWeHaveAnError == true) {
                    // The error styling goes on all three buttons, including rows that bind has
                    // hidden.
                    if (!isOptionSelected) {
                        itemBinding.errorTextView.visibility = View.VISIBLE
                        itemBinding.radioOption1.radioButton.showErrorState(true)
                        itemBinding.radioOption2.radioButton.showErrorState(true)
                        itemBinding.radioOption3.radioButton.showErrorState(true)
                    }
                }
            }
        }

        /**
         * Rebuilds the header, the visible rows and every listener from categorizedOption. It runs
         * on first display and again after each selection, through notifyDataSetChanged. When
         * options is null, rows are neither hidden nor given listeners.
         */
        fun bind() {
            // The header fills R.string.pick with the group's type in lowercase.
            itemBinding.optionType.text = context.getString(R.string.pick, categorizedOption.type.toString().lowercase())

            // The error state is only cleared here and only shown by the observer in init. Once
            // anything is selected, every rebind hides the error.
            if (isOptionSelected) {
                itemBinding.errorTextView.visibility = View.GONE
                removeErrorStateIfErrorState()
            }
            val options = categorizedOption.options

            if (options != null) {
                // All three rows are hidden first so that each bind starts clean, and the branches
                // below reveal only as many rows as there are options.
                itemBinding.radioOption1.radioSelectionLayout.visibility = View.GONE
                itemBinding.radioOption2.radioSelectionLayout.visibility = View.GONE
                itemBinding.radioOption3.radioSelectionLayout.visibility = View.GONE

                if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                    // Optional choice: the first radio is the "none" option, followed by the first two options
                    val option = Option(name = categorizedOption.getNegativeQuickAddOptionName(), requiredOption = true)
                    show(itemBinding.radioOption1.radioSelectionLayout)
                    setRadioView(context, itemBinding.radioOption1, option, options.size, 1)

                    if (options.isNotEmpty()) {
                        show(itemBinding.radioOption2.radioSelectionLayout)
                        setRadioView(context, itemBinding.radioOption2, options[0], options.size, 2)
                    }

                    // For example, an optional group with two options shows three rows: none,
                    // options[0] and options[1]. With one option it shows two rows, and with none
                    // it shows only the "none" row.
                    if (options.size > 1) {
                        show(itemBinding.radioOption3.radioSelectionLayout)
                        setRadioView(context, itemBinding.radioOption3, options[1], options.size, 3)
                    }
                } else {
                    // A required group shows at most the first three options. With four options,
                    // options[3] gets no row.
                    if (options.isNotEmpty()) {
                        show(itemBinding.radioOption1.radioSelectionLayout)
                        setRadioView(context, itemBinding.radioOption1, options[0], options.size, 1)
                    }
                    if (options.size > 1) {
                        show(itemBinding.radioOption2.radioSelectionLayout)
                        setRadioView(context, itemBinding.radioOption2, options[1], options.size, 2)
                    }
                    if (options.size > 2) {
                        show(itemBinding.radioOption3.radioSelectionLayout)
                        setRadioView(context, itemBinding.radioOption3, options[2], options.size, 3)
                    }
                }

                // Listeners are attached only to visible rows, and each bind replaces them on the
                // same views.
                if (itemBinding.radioOption1.radioSelectionLayout.isVisible) {
                    itemBinding.radioOption1.radioSelectionLayout.setOnClickListener {
                        val radioButton = itemBinding.radioOption1.radioButton.radioButton
                        // Clicking the row that is already checked does nothing, so a selection
                        // can never be toggled off by clicking it again.
                        if (radioButton.isChecked) {
                            return@setOnClickListener
                        }
                        radioButton.setButtonDrawable(R.drawable.quick_add_radio_button_background)
                        // Setting isChecked here fires the checked-change listener below, which
                        // does the selection work.
                        radioButton.isChecked = !radioButton.isChecked
                        isOptionSelected = radioButton.isChecked
                    }
                    // When a row becomes checked, it clears the other visible rows and reports the
                    // choice. When a row is unchecked by another row's listener, only animateStart
                    // runs here.
                    itemBinding.radioOption1.radioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                        itemBinding.radioOption1.radioButton.animateStart(isChecked)
                        if (isChecked) {
                            isOptionSelected = true
                            // Rebinds the single item, and because isOptionSelected is now true,
                            // bind hides the error.
                            notifyDataSetChanged()
                            if (itemBinding.radioOption2.radioSelectionLayout.isVisible) {
                                // Unchecking the other rows re-enters their listeners with false,
                                // which keeps only one row checked at a time.
                                itemBinding.radioOption2.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption3.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption3.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption2.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption2.radioButton.animateStart(!isChecked, false)
                            }
                            if (itemBinding.radioOption3.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption3.radioButton.animateStart(!isChecked, false)
                            }
                            // In an optional group, row 1 is the "none" row, so choosing it
                            // reports a removal of this group's type. In a required group, row 1
                            // maps to options[0].
                            if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                                onOptionSelectedListener.onOptionRemoved(categorizedOption.type.toString())
                            } else {
                                if (options.isNotEmpty()) {
                                    // In required groups an option is reported whether or not it
                                    // has a cost.
                                    onOptionSelectedListener.onOptionSelected(categorizedOption.type.toString(),
                                        options[0]
                                    )
                                }
                            }
                        }
                    }
                }
                // Row 2 follows the same click pattern as row 1, but its option index shifts by
                // one depending on whether the group has a "none" row.
                if (itemBinding.radioOption2.radioSelectionLayout.isVisible) {
                    itemBinding.radioOption2.radioSelectionLayout.setOnClickListener {
                        val radioButton = itemBinding.radioOption2.radioButton.radioButton
                        if (radioButton.isChecked) {
                            return@setOnClickListener
                        }
                        radioButton.setButtonDrawable(R.drawable.quick_add_radio_button_background)
                        radioButton.isChecked = !radioButton.isChecked
                        isOptionSelected = radioButton.isChecked
                    }
                    itemBinding.radioOption2.radioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                        itemBinding.radioOption2.radioButton.animateStart(isChecked)
                        if (isChecked) {
                            isOptionSelected = true
                            notifyDataSetChanged()
                            if (itemBinding.radioOption1.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption1.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption3.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption3.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption1.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption1.radioButton.animateStart(!isChecked, false)
                            }
                            if (itemBinding.radioOption3.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption3.radioButton.animateStart(!isChecked, false)
                            }
                            // In an optional group, row 2 maps to options[0]. In a required group,
                            // it maps to options[1].
                            if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                                if (options.isNotEmpty()) {
                                    onOptionSelectedListener.onOptionSelected(categorizedOption.type.toString(),
                                        options[0]
                                    )
                                }
                            } else {
                                if (options.size > 1) {
                                    onOptionSelectedListener.onOptionSelected(categorizedOption.type.toString(),
                                        options[1]
                                    )
                                }
                            }
                        }
                    }
                }
                // Row 3 uses the same pattern, and it is visible only when the matching option
                // exists.
                if (itemBinding.radioOption3.radioSelectionLayout.isVisible) {
                    itemBinding.radioOption3.radioSelectionLayout.setOnClickListener {
                        val radioButton = itemBinding.radioOption3.radioButton.radioButton
                        if (radioButton.isChecked) {
                            return@setOnClickListener
                        }
                        radioButton.setButtonDrawable(R.drawable.quick_add_radio_button_background)
                        radioButton.isChecked = !radioButton.isChecked
                        isOptionSelected = radioButton.isChecked
                    }
                    itemBinding.radioOption3.radioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                        itemBinding.radioOption3.radioButton.animateStart(isChecked)
                        if (isChecked) {
                            isOptionSelected = true
                            notifyDataSetChanged()
                            if (itemBinding.radioOption1.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption1.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption2.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption2.radioButton.radioButton.isChecked = !isChecked
                            }
                            if (itemBinding.radioOption1.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption1.radioButton.animateStart(!isChecked, false)
                            }
                            if (itemBinding.radioOption2.radioSelectionLayout.isVisible) {
                                itemBinding.radioOption2.radioButton.animateStart(!isChecked, false)
                            }
                            // In an optional group, row 3 maps to options[1]. In a required group,
                            // it maps to options[2]. The size checks repeat the visibility
                            // conditions from earlier in bind.
                            if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                                if (options.size > 1) {
                                    onOptionSelectedListener.onOptionSelected(categorizedOption.type.toString(),
                                        options[1]
                                    )
                                }
                            } else {
                                if (options.size > 2) {
                                    onOptionSelectedListener.onOptionSelected(categorizedOption.type.toString(),
                                        options[2]
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Fills one row's text, accessibility description, calories and price. The size argument
         * is options.size, not the number of visible rows.
         */
        private fun setRadioView(
            context: Context,
            radioOption: ItemRadioSelectionLayoutBinding,
            option: Option,
            size: Int,
            radioPosition: Int
        ) {
            radioOption.optionText.text = option.name.toString()
            // Calories come from the first AdditionalSelection whose itemName equals the option
            // name. If nothing matches, the row gets no calorie text.
            val listOfSizeOrFlavorOptions = sizeOrFlavorOptions.filter { it.itemName == option.name }
            radioOption.radioButton.radioButton.text = option.name.toString()

            // For example, the second of three options with a cost and calories reads "RadioButton
            // option 2 of 3", then the name, the monetary cost and the R.string.cal text. A
            // missing cost or missing calories leaves an empty slot.
            radioOption.radioButton.radioButton.contentDescription =
                "RadioButton option $radioPosition of $size ${option.name} ${option.cost?.toDouble()?.asMonetary().orEmpty()} ${
                    listOfSizeOrFlavorOptions.firstOrNull()?.displayCalories?.let {
                        context.getString(R.string.cal, it)
                    }.orEmpty()
                }"
            // The wrapper view gets the same description as the inner RadioButton.
            radioOption.radioButton.contentDescription =
                "RadioButton option $radioPosition of $size ${option.name} ${option.cost?.toDouble()?.asMonetary().orEmpty()} ${
                    listOfSizeOrFlavorOptions.firstOrNull()?.displayCalories?.let {
                        context.getString(R.string.cal, it)
                    }.orEmpty()
                }"
            // The calorie text is set only when there is a match with displayCalories. Otherwise
            // calText keeps whatever it already showed.
            listOfSizeOrFlavorOptions.firstOrNull()?.displayCalories?.let { radioOption.calText.text = context.getString(R.string.cal, it) }
            // The price view is passed to setAmountOrHide only when cost is non-null. A null cost
            // leaves priceText as it was.
            option.cost?.toDouble()?.let { it.setAmountOrHide(radioOption.priceText) }
        }

        /**
         * Clears the error styling on all three buttons, whether or not they are visible. The
         * caller is responsible for hiding errorTextView.
         */
        private fun removeErrorStateIfErrorState() {
            itemBinding.radioOption1.radioButton.showErrorState(false)
            itemBinding.radioOption2.radioButton.showErrorState(false)
            itemBinding.radioOption3.radioButton.showErrorState(false)
        }
    }

    /**
     * Inflates the group layout without attaching it to the parent, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioGroupHolderView {
        val binding = ItemRadioGroupSectionBinding.inflate(LayoutInflater.from(context), parent, false)
        // When a screen reader is on, initialFocusView is made focusable even in touch mode.
        if (context.isScreenReaderOn()) {
            binding.initialFocusView.isFocusableInTouchMode = true
        }
        return RadioGroupHolderView(binding)
    }

    /**
     * Position is ignored because the adapter only ever has one item.
     */
    override fun onBindViewHolder(holder: RadioGroupHolderView, position: Int) = holder.bind()

    /**
     * Fixed at one. The whole group is a single RecyclerView item, and notifyDataSetChanged simply
     * rebinds it.
     */
    override fun getItemCount(): Int = 1
}
