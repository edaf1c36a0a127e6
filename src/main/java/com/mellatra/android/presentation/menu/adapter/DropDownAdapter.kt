/*
 * Shows one option group as a single dropdown row and reports the user's pick through a listener.
 * On first bind the holder copies the group's options, adds a leading "none" entry when a pick is
 * optional, fills the dropdown with labels, and may preselect a default. Two observers follow:
 * while the lifecycle is started, one collects dropdown selections and forwards them as selections
 * or removals. While resumed, the other flags an empty dropdown when an error check is requested.
 * Later binds only reapply the dropdown's last state.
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
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.show
import com.mellatra.android.view.widgets.dropdown.DropDownBoxComponent
import kotlin.math.roundToInt

class DropDownAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var categorizedOption: CategorizedOption,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface,
    private val isComboProductFlavor: Boolean = false,
    private val defaultOptionId: Long? = null,
    private val optionKey: String? = null
) : RecyclerView.Adapter<DropDownAdapter.DropDownViewHolder>() {

    /**
     * Built once and reused across binds. Its indexes match dropdown positions, including the
     * optional "none" entry at 0.
     */
    private lateinit var optionList: ArrayList<Option>
    /**
     * Set to true on any focused emission with a valid position; nothing here sets it back to
     * false.
     */
    var isOptionSelected = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropDownViewHolder {
        val itemBinding: ItemDropDownGroupSectionBinding =
            ItemDropDownGroupSectionBinding.inflate(LayoutInflater.from(context), parent, false)

        // With a screen reader on, focus goes to the initial-focus view instead of the dropdown.
        if (context.isScreenReaderOn()) {
            itemBinding.initialFocusView.isFocusableInTouchMode = true
            itemBinding.dropDownBoxComponent.clearFocus()
        }
        return DropDownViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: DropDownViewHolder, position: Int) {
        holder.bind(context, categorizedOption, onOptionSelectedListener)
    }

    /**
     * The whole group is one row.
     */
    override fun getItemCount(): Int = 1

    inner class DropDownViewHolder(private val itemBinding: ItemDropDownGroupSectionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            context: Context,
            categorizedOption: CategorizedOption,
            onOptionSelectedListener: OnOptionSelectedListener
        ) {
            // Setup runs only once per adapter, so rebinding does not register duplicate
            // collectors or rebuild the list.
            if (!this@DropDownAdapter::optionList.isInitialized) {

                // An "UNCLASSIFIED" group with a non-empty quick-add key uses that key as its
                // label instead of its type.
                if (categorizedOption.type == "UNCLASSIFIED" && categorizedOption.getQuickAddOptions().isNotEmpty()) {
                    setOptionTypeAndDropBoxHint(categorizedOption.getQuickAddOptions())
                } else {
                    setOptionTypeAndDropBoxHint(categorizedOption.type)
                }

                // The options are copied, so inserting the "none" entry leaves the group's own
                // list unchanged.
                optionList = categorizedOption.options?.toMutableList() as ArrayList<Option>

                // When no selection is required, the first entry lets the user pick none
                if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                    // Putting it at 0 shifts every real option down one, so a group of 3 options
                    // gives dropdown positions 0 to 3.
                    optionList.add(
                        0,
                        Option(name = categorizedOption.getNegativeQuickAddOptionName(), isNegative = true)
                    )
                }

                // buildOptionItemName never returns null, so every option gets a label and the
                // positions stay aligned with optionList.
                itemBinding.dropDownBoxComponent.setDropBoxAdapter(
                    items = optionList.mapNotNull { option ->
                        buildOptionItemName(option)
                    },
                    defaultText = context.getString(R.string.choose_one)
                )

                if (isComboProductFlavor) {
                    // A missing default id gives -1, which becomes null so nothing is preselected.
                    // Indexes include the "none" entry, so with that entry present, a default at
                    // options[1] is index 2.
                    val defaultOptionIndex =
                        optionList.indexOfFirst { it.id == defaultOptionId }
                            .takeIf { it >= 0 }
                    defaultOptionIndex?.let { index ->
                        itemBinding.dropDownBoxComponent.post {
                            itemBinding.dropDownBoxComponent.setSelectedItem(
                                defaultOptionName = optionList[index].name,
                                defaultOptionPosition = index
                            )
                        }
                    }
                }

                // Collects only while the owner is at least started.
                ObserverWhileStartedImpl(
                    lifecycleOwner,
                    itemBinding.dropDownBoxComponent.selectedItemDataFlow
                ) collector@{
                    when (it?.state) {
                        DropDownBoxComponent.State.FocusedState -> {

                            // A position of -1 means no item is chosen, so the emission is
                            // ignored.
                            if (it.itemPosition == -1) return@collector

                            val option = optionList[it.itemPosition]

                            isOptionSelected = true

                            val temp = (it.itemName ?: "")

                            // Keeps the text before the first "<"; for example, "Large<x" becomes
                            // "Large", and text without "<" is kept whole.
                            val minifiedText = temp.split("<")[0]

                            // Selected label is shortened to fit 252dp
                            val width = (252 * context.resources.displayMetrics.density).roundToInt()

                            // Measured with the text view's own paint so the cut matches its font,
                            // with an ellipsis at the end.
                            val ellipsize = TextUtils.ellipsize(
                                minifiedText,
                                itemBinding.dropDownBoxComponent.autoCompleteTextView.paint,
                                width.toFloat(),
                                TextUtils.TruncateAt.END
                            ).toString()

                            itemBinding.dropDownBoxComponent.setDefaultText(ellipsize)

                            // The "none" entry removes the selection. A real option is reported
                            // whether or not it has a cost.
                            if (option.isNegative.not())
                                // The key is optionKey when given and otherwise the group's
                                // quick-add key, so a selection and a removal always use the same
                                // key.
                                onOptionSelectedListener.onOptionSelected(
                                    optionKey ?: categorizedOption.getQuickAddOptions(),
                                    option
                                )
                            else
                                onOptionSelectedListener.onOptionRemoved(optionKey ?: categorizedOption.getQuickAddOptions())
                        }
                        // Only FocusedState triggers any action; all other states are ignored.
                        DropDownBoxComponent.State.DefaultState -> {

                        }
                        DropDownBoxComponent.State.ErrorState -> {

                        }
                        DropDownBoxComponent.State.DisableState -> {}
                        DropDownBoxComponent.State.ActiveOpenedState -> {}
                        null -> {}
                    }
                }

                // The error state is forced only when a check is requested and the dropdown has no
                // item selected.
                ObserverWhileResumedImpl(lifecycleOwner, errorStateHelper.requestToCheckErrorState) {
                    if (it == true && itemBinding.dropDownBoxComponent.isItemSelected().not()) {
                        itemBinding.dropDownBoxComponent.forceToUpdateState(DropDownBoxComponent.State.ErrorState)
                    }
                }

            } else {
                // On rebind, the last emitted state is pushed back to the dropdown view.
                itemBinding.dropDownBoxComponent.forceToUpdateState(itemBinding.dropDownBoxComponent.selectedItemDataFlow.value!!.state)
            }
        }

        /**
         * The name, cost and calories are joined as HTML and parsed in legacy mode. toString()
         * keeps only the plain text, so styling spans are not part of the label.
         */
        private fun buildOptionItemName(option: Option): String {
            return Html.fromHtml(
                option.name + "<![CDATA[<br><font color='#707070';><small>" + option.displayCost + option.displayCalories + "</small></font>]]>",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        }

        /**
         * There are three cases. The combo flavor always shows the fixed drink heading and hint,
         * whatever the type. A non-null type gives a "pick" heading with the capitalized type and
         * a lowercase hint, so "SIZE" gives the hint "size". A null type hides the heading and
         * uses the generic label hint.
         */
        private fun setOptionTypeAndDropBoxHint(optionType: String?) {
            if (isComboProductFlavor) {
                itemBinding.apply {
                    this.optionType.text = this.optionType.context.getString(R.string.choose_drink_text)
                    show(this.optionType)
                    dropDownBoxComponent.setDropBoxHint(context.getString(R.string.drink_text))
                }
            } else if (optionType != null) {
                itemBinding.apply {
                    this.optionType.text = this.optionType.context.getString(
                        R.string.pick,
                        Utils.capitalizeEachWord(optionType)
                    )
                    show(this.optionType)
                    dropDownBoxComponent.setDropBoxHint(optionType.lowercase())
                }
            } else {
                itemBinding.apply {
                    hide(this.optionType)
                    dropDownBoxComponent.setDropBoxHint(context.getString(R.string.label))
                }
            }
        }
    }
}
