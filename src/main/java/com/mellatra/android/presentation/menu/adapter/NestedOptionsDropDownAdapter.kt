/*
 * Shows one drop-down for a categorized option whose entries are the flavor sub-options found two
 * levels below it, and reports each pick to a listener. The adapter has a single row. The first
 * bind builds the flattened option list, may put a "negative" entry at its front, and gives
 * plain-text labels to the drop-down component. Two lifecycle observers then run: one turns
 * focused selections into onOptionSelected or onOptionRemoved calls, and the other forces the
 * error state when the helper asks for a check and nothing is chosen. Later binds only reapply the
 * current state, because optionList lives on the adapter.
 */
package com.mellatra.android.presentation.menu.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Option
import com.mellatra.android.databinding.ItemDropDownGroupSectionBinding
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.view.widgets.dropdown.DropDownBoxComponent
import java.math.BigDecimal
import kotlin.math.roundToInt

/**
 * categorizedOption is the outer category whose options' own categorizedOptions supply the
 * drop-down entries. productBaseCalories is added to every entry's adjustedCalories when it is
 * positive.
 */
class NestedOptionsDropDownAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var categorizedOption: CategorizedOption,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface,
    private val productBaseCalories: Double,
    private val productCost: Double
) : RecyclerView.Adapter<NestedOptionsDropDownAdapter.DropDownViewHolder>() {

    /**
     * Holds the entries in the same order as the drop-down items, so a selected itemPosition
     * indexes it directly. Whether it is initialized also decides if bind does the one-time setup.
     */
    lateinit var optionList: ArrayList<Option>

    /**
     * Becomes true on the first focused selection with a real position, and nothing in this class
     * sets it back to false.
     */
    var isOptionSelected = false

    inner class DropDownViewHolder(
        private val itemBinding: ItemDropDownGroupSectionBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The parameters shadow the adapter fields of the same names, and onBindViewHolder passes
         * those same fields in.
         */
        fun bind(
            context: Context,
            categorizedOption: CategorizedOption,
            onOptionSelectedListener: OnOptionSelectedListener
        ) {
            // The list build, the hint and both observer registrations happen once per adapter
            // instance, not on every rebind.
            if (!this@NestedOptionsDropDownAdapter::optionList.isInitialized) {
                setOptionTypeAndDropBoxHint(categorizedOption.getOptionTypeAndDropBoxHintLabel(categorizedOption))
                // The cast holds because buildOptionList returns the result of toMutableList(),
                // which is an ArrayList.
                optionList = buildOptionList(categorizedOption) as ArrayList<Option>
                // When selection is optional, a negative entry at index 0 lets the user clear the
                // choice. Every label is then mapped from this same list, so positions still line
                // up.
                if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                    optionList.add(
                        0,
                        Option(
                            name = categorizedOption.getNegativeQuickAddOptionName(),
                            isNegative = true
                        )
                    )
                }
                // The labels follow optionList order, so drop-down item i is optionList[i]. The
                // second argument is the "choose one" placeholder.
                itemBinding.dropDownBoxComponent.setDropBoxAdapter(optionList.map {
                    buildOptionItemName(
                        it
                    )
                }, context.getString(R.string.choose_one))

                // Collects selection events only while the owner is at least started.
                ObserverWhileStartedImpl(
                    lifecycleOwner,
                    itemBinding.dropDownBoxComponent.selectedItemDataFlow
                ) { itemData ->
                    when (itemData?.state) {
                        DropDownBoxComponent.State.FocusedState -> {
                            // A position of -1 means no entry is chosen, so nothing is reported.
                            if (itemData.itemPosition != -1) {
                                val currentSelectedOption = optionList[itemData.itemPosition]
                                itemBinding.root.also {
                                    this@NestedOptionsDropDownAdapter.isOptionSelected = true
                                }
                                // Truncate the plain option name to fit the drop-down width
                                val formattedOptionName = TextUtils.ellipsize(
                                    (itemData.itemName ?: "").split("<")[0],
                                    itemBinding.dropDownBoxComponent.autoCompleteTextView.paint,
                                    context.resources.displayMetrics.density.times(
                                        252
                                    ).roundToInt().toFloat(),
                                    TextUtils.TruncateAt.END
                                ).toString()
                                // The shown text keeps only what comes before the first '<' in the
                                // item name and is ellipsized to 252 dp of the field's paint
                                // width. For example, at density 2.0 that is 504 px.
                                itemBinding.dropDownBoxComponent.setDefaultText(
                                    formattedOptionName)
                                // The negative entry reports removal for the whole quick-add
                                // option group. Any other entry is reported as the chosen option
                                // together with that group.
                                if (currentSelectedOption.isNegative) {
                                    onOptionSelectedListener.onOptionRemoved(categorizedOption.getQuickAddOptions())
                                } else {
                                    // A selection is reported whether or not the option has a
                                    // cost.
                                    onOptionSelectedListener.onOptionSelected(
                                        categorizedOption.getQuickAddOptions(),
                                        currentSelectedOption
                                    )
                                }
                            }
                        }

                        // Error, disabled and default states, and a null item, trigger nothing
                        // here.
                        DropDownBoxComponent.State.ErrorState, DropDownBoxComponent.State.DisableState -> {
                        }

                        DropDownBoxComponent.State.DefaultState -> {
                            // Empty Block
                        }

                        else -> {
                        }
                    }
                }

                // Runs only while resumed. A true request sets the error state only if no item is
                // selected, so a group left empty gets flagged.
                ObserverWhileResumedImpl(lifecycleOwner, errorStateHelper.requestToCheckErrorState) {
                    if (it == true && !itemBinding.dropDownBoxComponent.isItemSelected()) {
                        itemBinding.dropDownBoxComponent.forceToUpdateState(
                            DropDownBoxComponent.State.ErrorState
                        )
                    }
                }

            } else {
                // Reapplies the last emitted state so the rebound view shows it again. This needs
                // selectedItemDataFlow to already hold a value.
                itemBinding.dropDownBoxComponent.forceToUpdateState(
                    itemBinding.dropDownBoxComponent.selectedItemDataFlow.value!!.state
                )
            }
        }

        /**
         * Joins the outer name, the option name and an HTML fragment with small grey cost and
         * calorie text. Html.fromHtml then turns the whole string into plain text.
         */
        private fun buildOptionItemName(it: Option): String {
            val addCosts =
                "<![CDATA[<br><font color='#707070';><small>${it.displayCost + it.displayCalories}</small></font>]]>"

            return Html.fromHtml(it.outerOptionName + " " + it.name + addCosts, 0).toString()

        }

        /**
         * Walks the outer category's options, then each option's categorizedOptions, then their
         * options, and keeps only entries from flavor categories. Those entries are changed in
         * place (outer name and id, isFlavor, adjusted cost and calories) before they are
         * collected. The non-null assertions mean each level must have its list.
         */
        private fun buildOptionList(outerCategorizedOption: CategorizedOption): MutableList<Option> {
            val list = listOf<Option>().toMutableList()
            for (option in outerCategorizedOption.options!!) {
                val optionBaseCaloriesInInt = option.baseCalories?.toInt() ?: 0
                for (categorizedOption in option.categorizedOptions!!) {
                    for (newOption in categorizedOption.options!!) {
                        if (categorizedOption.isFlavor()) {
                            newOption.apply {
                                outerOptionName = option.name
                                outerOptionId = option.id
                                isFlavor = true
                                // Cost adjustment runs only when the flavor has a cost. With
                                // flavor cost 0 and parent cost 1.50, the first branch sets
                                // adjustedCost to 1.50 and the second is skipped. With parent cost
                                // 0, the second branch sets adjustedCost to the flavor's own cost.
                                // With flavor cost 2.00 and parent cost 1.50, neither branch runs.
                                newOption.cost?.let { newOptionCost ->
                                    if (newOptionCost <= 0) {
                                        adjustedCost =
                                            BigDecimal(option.cost?.toString() ?: BigDecimal.ZERO.toString())
                                        // if cost is zero, then adjust cost by parent category cost
                                    }
                                    if ((option.cost ?: 0.00) <= 0) {
                                        adjustedCost =
                                            BigDecimal((cost ?: 0.00).toString())
                                        // if parent cost is zero, then adjust cost by the child's own cost
                                    }
                                }
                                // Adds the flavor and parent calories, read as BigDecimal with
                                // null or unparseable values counted as zero, plus
                                // productBaseCalories when positive. For example, "50" + "120" +
                                // 300.0 gives "470.0".
                                adjustedCalories =
                                    BigDecimal.ZERO.plus(newOption.baseCalories?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                                        .plus(option.baseCalories?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                                        .plus(
                                            if (productBaseCalories > 0) BigDecimal(productBaseCalories.toString()) else BigDecimal.ZERO
                                        ).toString()

                            }
                            list.add(
                                newOption

                            )
                        }
                    }
                }
            }
            return list
        }
        /**
         * Joins the receiver's uppercased type and the first nested category's type with "/", then
         * drops duplicate parts. For example, "SIZE" and "Flavor" give "SIZE/Flavor", while
         * "FLAVOR" and "FLAVOR" give "FLAVOR". It needs options[0].categorizedOptions[0] to exist.
         */
        private fun CategorizedOption.getOptionTypeAndDropBoxHintLabel(outerCategorizedOption: CategorizedOption): String {

            return (this.type?.uppercase() + "/" + outerCategorizedOption.options!![0].categorizedOptions!![0].type).split("/").distinct().joinToString("/")
        }

        /**
         * A non-null label shows the "pick" text and sets the hint, both lowercased. A null label
         * hides the type text and uses the generic label string as the hint.
         */
        private fun setOptionTypeAndDropBoxHint(
            optionTypeAndDropBoxHintLabel: String?
        ) {
            with(itemBinding) {
                if (optionTypeAndDropBoxHintLabel != null) {
                    with(optionType) {
                        text = context.getString(
                            R.string.pick, optionTypeAndDropBoxHintLabel.lowercase()
                        )
                        show(this)
                    }
                    dropDownBoxComponent.setDropBoxHint(optionTypeAndDropBoxHintLabel.lowercase())
                    return
                }
                hide(optionType)
                dropDownBoxComponent.setDropBoxHint(context.getString(R.string.label))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropDownViewHolder {
        return DropDownViewHolder(
            ItemDropDownGroupSectionBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: DropDownViewHolder, position: Int) {
        holder.bind(context, categorizedOption, onOptionSelectedListener)
    }

    /**
     * The whole category renders as exactly one drop-down row.
     */
    override fun getItemCount() = 1
}
