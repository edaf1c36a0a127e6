/*
 * Shows a bottom sheet where the user picks options and a quantity for one product received as a
 * navigation argument, then adds that product to the tray. initRecyclerView builds one
 * ConcatAdapter: a name header first, then one adapter chosen for each option group, and a footer
 * last. The adapters report choices back through onOptionSelected, onOptionRemoved and
 * onQuantityUpdate. These update selectedOptionsList and productCount, and each recomputes the
 * total that the footer shows. When add to bag is pressed, the fragment tracks the event and
 * builds a ProductBody from the chosen option ids and the user's allergen ingredient ids for the
 * view model.
 */
package com.mellatra.android.presentation.menu

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Option
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.databinding.FragmentQuickAddBottomSheetBinding
import com.mellatra.android.presentation.base.FragmentAuthenticationInterface
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.menu.accessibility.QuantityPickerAccessibility
import com.mellatra.android.presentation.menu.adapter.AddOnAdapter
import com.mellatra.android.presentation.menu.adapter.AnimatedItemSelectableAdapter
import com.mellatra.android.presentation.menu.adapter.AnimatedTripleItemSelectableAdapter
import com.mellatra.android.presentation.menu.adapter.DropDownAdapter
import com.mellatra.android.presentation.menu.adapter.FooterAdapter
import com.mellatra.android.presentation.menu.adapter.NestedOptionsDropDownAdapter
import com.mellatra.android.presentation.menu.adapter.ProductNameAdapter
import com.mellatra.android.presentation.menu.adapter.RadioGroupAdapter
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelper
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel
import com.mellatra.android.util.optimisely.OptimizelyEvents

import dagger.hilt.android.AndroidEntryPoint

/**
 * One errorStateHelper instance is shared by every adapter and by the close button, so the whole
 * sheet works against the same error state.
 */
@AndroidEntryPoint
class QuickAddBottomSheetFragment : Hilt_QuickAddBottomSheetFragment(),
    OnOptionSelectedListener,
    FooterAdapter.AddToBagClickedListener,
    FragmentAuthenticationInterface {

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.QUICK_ADD_DIALOG

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentQuickAddBottomSheetBinding? = null
    private val binding: FragmentQuickAddBottomSheetBinding get() = _binding!!

    private val args: QuickAddBottomSheetFragmentArgs by navArgs()
    /**
     * Assigned from the navigation args in onCreateView, which runs before onViewCreated, so
     * initRecyclerView can read it.
     */
    private lateinit var product: Product
    /**
     * Starts at 1 and multiplies the summed unit price in updateTotal.
     */
    private var productCount = 1
    private lateinit var productNameAdapter: ProductNameAdapter
    private lateinit var footerSectionAdapter: FooterAdapter
    private lateinit var concatAdapter: ConcatAdapter

    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    private val productDetailPageViewModel: ProductDetailPageViewModel by viewModels()
    /**
     * Keys are the group type string, or type plus a counter for bundle products. Selecting again
     * under the same key replaces the earlier option. The insertion order of the LinkedHashMap
     * decides the order of ids sent to the tray.
     */
    private val selectedOptionsList = mutableMapOf<String, Option?>()
    private val contentCardsViewModel: ContentCardViewModel by activityViewModels()
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface =
        QuickAddBottomSheetErrorStateHelper()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuickAddBottomSheetBinding.inflate(inflater, container, false)
        product = args.product
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateDialog builds the dialog, so the rounded-corner theme
        // is applied to the bottom sheet.
        setStyle(STYLE_NORMAL, R.style.RoundCornersBottomSheetDialogTheme)
    }

    /**
     * The state is set on show because the bottom sheet view exists only once the dialog is
     * displayed. The sheet opens fully expanded and cannot be dragged, so it can only be closed
     * through the close button or a dismiss call.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before the list is built; both need the binding that onCreateView
        // created.
        setUpViews()
        initRecyclerView()
    }

    private fun setUpViews() {
        binding.closeQuickAddBottomSheetButton.setOnClickListener {
            // Error state is cleared before dismissing, so the shared helper holds nothing from
            // this sheet afterwards.
            errorStateHelper.clean()
            dismiss()
        }
    }

    /**
     * If categorizedOptions is null or empty, the block is skipped. The list then gets no adapter,
     * so neither the header nor the footer is shown.
     */
    private fun initRecyclerView() {
        productNameAdapter = ProductNameAdapter(requireContext(), product.name.toString())
        // The footer must exist before the loop below, because auto-selections call
        // onOptionSelected and then updateTotal, which writes to footerSectionAdapter. Its initial
        // total of 0.0 is replaced by updateTotal before the list is attached.
        footerSectionAdapter = FooterAdapter(
            requireContext(),
            viewLifecycleOwner,
            total = 0.0,
            onOptionSelectedListener = this,
            pickerAccessibility = QuantityPickerAccessibility(),
            errorStateHelper = errorStateHelper,
            menuCategoryViewModel,
            productId = product.id!!,
            productName = product.name.toString(),
            this,
        )
        concatAdapter = ConcatAdapter(productNameAdapter)
        if (!product.categorizedOptions.isNullOrEmpty()) {
            // Increments only for bundle products, in the single-option and drop-down branches.
            // This makes keys distinct, so two groups of type "Side" are stored as "Side1" and
            // "Side2" instead of overwriting each other.
            var i = 0
            for (categorizedOption in product.categorizedOptions!!) {
                when {
                    categorizedOption.isSizeFlavors() -> setupSizeFlavor(categorizedOption)
                    // Only groups shown on quick add that have a non-null options list get a
                    // selector. Every other group falls to the add-on branch.
                    categorizedOption.isForShowingOnQuickAdd() && categorizedOption.options != null -> {
                        when {
                            (categorizedOption.isSelectionRequiredOnQuickAdd() && categorizedOption.options!!.size == 1) -> {
                                // A required group with exactly one option is selected
                                // automatically and gets no selector in the list.
                                if (product.isBundleProduct) {
                                    // Bundle products keep one numbered entry per option group
                                    onOptionSelected( categorizedOption.type + ++i, categorizedOption.options!![0])
                                } else {
                                    onOptionSelected(categorizedOption.type.toString(), categorizedOption.options!![0])
                                }
                            }
                            (!categorizedOption.isSelectionRequiredOnQuickAdd() && categorizedOption.options!!.size <= 2) ||
                                    categorizedOption.options!!.size <= 3 -> {
                                // Any group here has at most three options, because the size <= 3
                                // test alone covers the left clause. Required groups with a single
                                // option were already handled above.
                                productDetailPageViewModel.setSelectedProduct(product)
                                if (categorizedOption.getHasCustomAssets()) {
                                    // With custom assets, one or two options use the animated
                                    // adapter and three use the triple variant. Without custom
                                    // assets, a radio group is used.
                                    if (categorizedOption.options!!.size <= 2) {
                                        concatAdapter.addAdapter(
                                            AnimatedItemSelectableAdapter(
                                                requireContext(),
                                                viewLifecycleOwner,
                                                categorizedOption,
                                                productDetailPageViewModel.sizeOrFlavorOptions,
                                                this,
                                                errorStateHelper
                                            )
                                        )
                                    } else {
                                        concatAdapter.addAdapter(
                                            AnimatedTripleItemSelectableAdapter(
                                                requireContext(),
                                                viewLifecycleOwner,
                                                categorizedOption,
                                                productDetailPageViewModel.sizeOrFlavorOptions,
                                                this,
                                                errorStateHelper
                                            )
                                        )
                                    }
                                } else {
                                    concatAdapter.addAdapter(
                                        RadioGroupAdapter(
                                            requireContext(),
                                            viewLifecycleOwner,
                                            categorizedOption,
                                            this,
                                            productDetailPageViewModel.sizeOrFlavorOptions,
                                            errorStateHelper
                                        )
                                    )
                                }
                            }
                            else -> {
                                // Groups with more than three options get a drop-down. For
                                // bundles, every default option is selected under the same key, so
                                // the last default wins and its id becomes the drop-down's
                                // default.
                                if (product.isBundleProduct) {
                                    var optionId: Long? = null
                                    val optionKey = categorizedOption.type + ++i
                                    categorizedOption.options!!.forEach { option ->
                                        if (option.isDefault) {
                                            optionId = option.id
                                            onOptionSelected(
                                                optionKey,
                                                option
                                            )
                                        }
                                    }
                                    concatAdapter.addAdapter(
                                        DropDownAdapter(
                                            requireContext(),
                                            viewLifecycleOwner,
                                            categorizedOption,
                                            this,
                                            errorStateHelper,
                                            isComboProductFlavor = true,
                                            defaultOptionId = optionId,
                                            optionKey = optionKey
                                        )
                                    )
                                    // If no option is marked default, the first option is
                                    // selected. This happens after the adapter is added, and
                                    // because the group has more than three options, index 0
                                    // always exists.
                                    if (optionId == null) {
                                        onOptionSelected(
                                            optionKey,
                                            categorizedOption.options!![0]
                                        )
                                    }
                                } else {
                                    // Non-bundle drop-downs preselect nothing here; any choice
                                    // arrives later through onOptionSelected.
                                    concatAdapter.addAdapter(
                                        DropDownAdapter(
                                            requireContext(),
                                            viewLifecycleOwner,
                                            categorizedOption,
                                            this,
                                            errorStateHelper
                                        )
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Only the first option flagged isForQuickAdd gets an AddOnAdapter,
                        // because break stops the loop. A null options list adds nothing.
                        categorizedOption.options?.let { options ->
                            for (option in options) {
                                if (option.isForQuickAdd) {
                                    concatAdapter.addAdapter(
                                        AddOnAdapter(
                                            requireContext(),
                                            viewLifecycleOwner,
                                            option,
                                            this,
                                            errorStateHelper
                                        )
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // Reflects the base cost plus any auto-selected options. The footer is added after
            // every group adapter, so it sits at the bottom.
            updateTotal()
            concatAdapter.addAdapter(footerSectionAdapter)
            binding.quickAddDetailRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.quickAddDetailRecyclerView.adapter = concatAdapter
            // The helper receives the finished adapter only after all sections are added.
            errorStateHelper.adapter = concatAdapter
        }
    }

    private fun setupSizeFlavor(sizeCategorizedOption: CategorizedOption) {
        concatAdapter.addAdapter(
            NestedOptionsDropDownAdapter(
                requireContext(),
                viewLifecycleOwner,
                sizeCategorizedOption,
                this,
                errorStateHelper,
                product.baseCalories?.toDouble() ?: 0.0,
                product.cost ?: 0.0,
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is released; the adapters and selections stay on the fragment instance.
        _binding = null
    }

    override fun onOptionSelected(name: String, option: Option) {
        // Adds a new key or replaces the option under an existing one, then reprices.
        selectedOptionsList[name] = option
        updateTotal()
    }

    override fun onOptionRemoved(name: String) {
        // Removing a key that is absent leaves the map unchanged, but the total is still
        // recomputed.
        selectedOptionsList.remove(name)
        updateTotal()
    }

    override fun onQuantityUpdate(updatedQuantity: Int) {
        productCount = updatedQuantity
        updateTotal()
    }

    private fun updateTotal() {
        // Example: cost 5.0, a flavor option with adjustedCost 1.5, another option with cost 0.5,
        // and quantity 2 give (5.0 + 1.5 + 0.5) × 2 = 14.0. A null cost or null option skips only
        // that entry, through return@forEach. A null product cost starts the sum at 0.0.
        var priceTotal = product.cost ?: 0.0
        selectedOptionsList.keys.forEach { optionType ->
            if (selectedOptionsList[optionType]?.isFlavor==true) {
                priceTotal += selectedOptionsList[optionType]?.adjustedCost?.toDouble() ?: return@forEach
            } else {
                priceTotal += selectedOptionsList[optionType]?.cost?.toDouble() ?: return@forEach
            }
        }
        val totalPrice = priceTotal * productCount
        footerSectionAdapter.updateTotalAmount(totalPrice, productCount)
    }

    private fun addProductToOlo() {
        val allergicIngredientsSelected = product.getAllergicIngredientIdsForUser(menuCategoryViewModel.getUserAllergens())
        // List plus keeps duplicates, so an id that appears in both lists is sent twice.
        val optionsIncludingIngredients = selectedOptions() + allergicIngredientsSelected
        // joinToString uses ", " as the separator. For example, selected [30, 34] plus allergen
        // [7] become "30, 34, 7".
        val body = ProductBody(product.id!!, productCount, optionsIncludingIngredients.joinToString())
        menuCategoryViewModel.addProductToTray(body)
    }


    private fun selectedOptions(): List<Long> {
        val selectedOptionIds = mutableListOf<Long?>()
        // For each entry, outerOptionId comes before its own id when present. An option with id 34
        // and outerOptionId 30 contributes 30, then 34. Null ids are dropped by filterNotNull.
        selectedOptionsList.keys.forEach { key->
            if (selectedOptionsList[key]?.outerOptionId != null) {
                selectedOptionIds.add(selectedOptionsList[key]?.outerOptionId)
            }
            selectedOptionIds.add(selectedOptionsList[key]?.id)
        }
        return selectedOptionIds.filterNotNull()
    }

    override fun addProductToBag() {
        // Tracking runs before the tray request, so the event is sent whether or not the add later
        // succeeds.
        trackAddToCartQuickAddEvent()
        addProductToOlo()
    }

    override fun dismissWhenAddingItemInBagOnSuccessful() {
        // Uses the state-loss variant, so the sheet can still close if this callback arrives after
        // the host's state has been saved.
        dismissAllowingStateLoss()
    }

    fun trackAddToCartQuickAddEvent() {
        // Passes "quick_add" as the source label for the add-to-cart event.
        OptimizelyEvents.trackAddToCart("quick_add")
    }
}
