/*
 * Shows one menu product and turns the user's choices into a bag line. onViewCreated runs its
 * steps in order: the product is resolved and handed to productDetailPageViewModel, the header,
 * choice lists, nutrition and footer are built from that view model's lists, and its flows are
 * collected for prices, quantity and bag results. A row choice goes to the view model, which
 * rebuilds its selections, and refreshSelections redraws every list recorded in selectionAdapters.
 * The add button checks the store, size, flavor and allergens before submit hands the line to the
 * view model, whose answer comes back through onTrayResult. Late callbacks read _binding and stop
 * once onDestroyView has cleared it.
 */
package com.mellatra.android.presentation.pdp

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentProductDetailPageBinding
import com.mellatra.android.databinding.ProductImageViewBinding
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.SelectOrderTypeDialogButtonType
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.menu.dialog.SelectedProductState
import com.mellatra.android.presentation.menu.dialog.selectOrderTypeDialogDirections
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelper
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.adapter.CustomizeItemAdapter
import com.mellatra.android.presentation.pdp.adapter.ProductNutritionAdapter
import com.mellatra.android.presentation.pdp.adapter.SizeSelectionAdapter
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.InvalidProductException
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingZigZag
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The product detail page: the product's pictures, description, nutrition and ingredients, its
 * size and flavor, bun, sauce, extras, removals and requests, the quantity and the price of the
 * whole line, and the button that adds it to the bag (or updates or removes the bag's line it was
 * opened from, or starts an order while no store is chosen).
 */
@AndroidEntryPoint
class ProductDetailPageFragment : Hilt_ProductDetailPageFragment() {

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.PRODUCT_DETAIL_PAGE

    /**
     * Null before onCreateView and after onDestroyView; callbacks that can outlive the view read
     * this field rather than binding, which would throw.
     */
    private var _binding: FragmentProductDetailPageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: FragmentProductDetailPageBinding get() = _binding!!

    private val args: ProductDetailPageFragmentArgs by navArgs()
    /**
     * Scoped to this fragment, so the chosen options and quantity outlive a rebuilt view;
     * setSelectedProduct relies on that.
     */
    internal val productDetailPageViewModel: ProductDetailPageViewModel by viewModels()
    /**
     * Shared with the activity: supplies the bag's delivery mode, whether a store is set, the
     * user's allergens and the quantity limit, and receives the product to reopen after an order
     * is started.
     */
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    /**
     * Gets the size adapter at the end of setUpSelections and is cleaned in onDestroyView.
     */
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface = QuickAddBottomSheetErrorStateHelper()

    /**
     * Set by setSelectedProduct, which onViewCreated runs before any other step reads it; a read
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var product: Product

    private var sizeAdapter: SizeSelectionAdapter? = null
    private var flavorAdapter: SizeSelectionAdapter? = null
    /**
     * Every list built through the RecyclerView.setUp extension, kept so refreshSelections can
     * redraw them all after one choice.
     */
    private val selectionAdapters = mutableListOf<RecyclerView.Adapter<*>>()

    /**
     * Opened from a line of the bag: the page changes that line instead of adding a new one.
     */
    private val isEditingTrayProduct: Boolean get() = args.trayProduct != null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProductDetailPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picture moves in from the menu row: the page waits for its first layout.
        postponeEnterTransition()
        // OneShotPreDrawListener runs the runnable once, just before the view's first draw, and
        // then removes itself.
        OneShotPreDrawListener.add(view, ProductDetailPageFragmentPreDrawRunnable(view, this))

        // setSelectedProduct must come first: every later step reads product or lists the view
        // model fills from it.
        setSelectedProduct()
        setUpHeader()
        setUpSelections()
        setUpNutritionAndIngredients()
        setUpFooter()
        listenForDialogs()
        observeViewModel()
    }

    /**
     * The product is given to the view model once; with the SS2 menu its option prices follow the
     * bag's pick-up or delivery mode. A bag line's (or a link's) choices and quantity are applied.
     */
    private fun setSelectedProduct() {
        val viewModel = productDetailPageViewModel
        // Runs on every view creation, even when the view model already holds the product, so
        // product is set again after a rotation or a return from the back stack, with costs for
        // the bag's current mode.
        product = if (viewModel.getGlobalSettingsRepository().isSS2MenuRemoteConfigsEnable()) {
            viewModel.setCostsBasedOnDeliveryMode(menuCategoryViewModel.checkTrayInDeliveryMode(), args.product)
        } else {
            args.product
        }
        // The flag lives in the view model, so a rebuilt view keeps the user's earlier choices
        // instead of resetting them.
        if (viewModel.isProductSet) return
        viewModel.isProductSet = true
        viewModel.isUpdatingExistingProduct = isEditingTrayProduct
        viewModel.setSelectedProduct(product, args.isUpsellProduct)
        val customizations = args.customizations
        // A quantity of -1 means none was passed. A bag line with quantity 3 and no customizations
        // gives applyCustomizations(emptySet, 3); customizations with quantity -1 give
        // applyCustomizations(set, null).
        if (customizations != null || args.quantity != -1) {
            viewModel.applyCustomizations(
                customizations?.toSet().orEmpty(),
                args.quantity.takeIf { it != -1 }
            )
        } else {
            // Reached only when customizations is null and quantity is -1; both are passed on
            // unchanged.
            viewModel.applyComboDefaultIfNeeded(customizations, args.quantity)
            viewModel.rebuildSelections()
        }
        // Sits after the early return, so the impression is sent once per product set, not on each
        // rebuilt view.
        viewModel.impressionAnalytics(args.trayProduct, args.isUpsellProduct, args.fromTray)
    }

    private fun setUpHeader() {
        val binding = binding
        binding.itemName.text = product.name
        Utils.setTextOrHide(product.description, binding.description)
        // Both the header's back button and the green arrow close the page.
        binding.back.setSafeOnClickListener { findNavController().popBackStack() }
        binding.greenBackArrow.setSafeOnClickListener { findNavController().popBackStack() }

        val gallery = productImages()
        binding.productImageViewPager.adapter = ProductImagePagerAdapter(gallery)
        if (gallery.size > 1) {
            TabLayoutMediator(binding.productImageIndicator, binding.productImageViewPager) { _, _ -> }.attach()
            show(binding.productImageIndicator)
        } else {
            hide(binding.productImageIndicator)
        }

        ContentCardUtil.loadToutPdpAndPlp(
            product,
            binding.clTaut,
            binding.itemTout,
            binding.ivTout,
            FirebaseCrashlytics.getInstance()
        )

        // The sodium and sugar warnings need the law's label codes, which no menu gives here.
        hide(binding.warningInfoContainer, binding.imageSodiumWarning, binding.imageSugarWarning)

        // The small toolbar with the product's name takes over once the title scrolls away.
        binding.stickyToolbar.title = product.name
        // Example: with productInfoContainer.top at 600 px, scrollY 601 shows the sticky bar and
        // its shadow, and 600 hides both again.
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val pastTitle = scrollY > binding.productInfoContainer.top
                binding.stickyAppBarLayout.visibility = if (pastTitle) View.VISIBLE else View.GONE
                binding.shadow.visibility = if (pastTitle) View.VISIBLE else View.GONE
            }
        )
    }

    private fun productImages(): List<ProductImageGallery> {
        val images = product.images
        // Only the large image is used; a null or blank URL leaves the list empty.
        val urls = listOfNotNull(images?.imageLg).filter { it.isNotBlank() }
        // With no URL, one page without an image still carries the name and tag; the pager adapter
        // then sets the name as the content description.
        return urls.map { ProductImageGallery(image = it, name = product.name, tag = product.productTag) }
            .ifEmpty { listOf(ProductImageGallery(name = product.name, tag = product.productTag)) }
    }

    private fun setUpSelections() {
        val viewModel = productDetailPageViewModel
        val binding = binding
        // Cleared first because setUp appends each adapter; a rebuilt view would otherwise keep
        // notifying adapters of the destroyed one.
        selectionAdapters.clear()

        // Sizes (for a combo: its drinks), then the chosen size's flavors.
        val sizes = viewModel.sizeOrFlavorOptions
        // A combo shows its drink sizes in the drink list; any other product shows them in the
        // size list.
        val sizeList = if (product.isBundleProduct) binding.comboDrinkRecyclerView else binding.itemTypeView
        if (sizes.isNotEmpty()) {
            val adapter = SizeSelectionAdapter(requireContext(), errorStateHelper, viewLifecycleOwner, sizes) { size ->
                viewModel.addSizeSelection(size)
                viewModel.rebuildSelections()
                // Both error views are hidden, because onAddToBagClicked shows the size error in
                // one or the other depending on isBundleProduct.
                hide(binding.sizeErrorTextView, binding.comboFlavorErrorTextView)
                refreshSelections()
            }
            sizeAdapter = adapter
            sizeList.setUp(adapter)
            if (product.isBundleProduct) {
                show(binding.comboDrinkText, binding.comboDrinkRecyclerView)
                hide(binding.titleNameSelection, binding.itemTypeView)
            } else {
                binding.titleNameSelection.text = getString(R.string.pdp_choose_size)
                show(binding.titleNameSelection, binding.itemTypeView)
                hide(binding.comboDrinkText, binding.comboDrinkRecyclerView)
            }
        } else {
            hide(binding.titleNameSelection, binding.itemTypeView, binding.comboDrinkText, binding.comboDrinkRecyclerView)
        }
        // Built even with no flavors, so refreshSelections can fill it when a chosen size brings
        // flavors.
        val flavors = SizeSelectionAdapter(
            requireContext(), errorStateHelper, viewLifecycleOwner, viewModel.flavorOptions.orEmpty(), CUSTOMIZE
        ) { flavor ->
            viewModel.addFlavorSelection(flavor)
            viewModel.rebuildSelections()
            hide(binding.flavorErrorTextView)
            refreshSelections()
        }
        flavorAdapter = flavors
        binding.itemTypeView2.setUp(flavors)

        // The sauce (a required pick-one group), with its placeholder when it may be left out.
        val required = viewModel.requiredSelectionItems
        if (required.isNotEmpty()) {
            // An empty placeholder from the view model falls back to the generic choose-one label.
            binding.requiredSelectionsText.text = viewModel.getRequiredSelectionLabelPlaceholder()
                .ifEmpty { getString(R.string.pdp_choose_one) }
            binding.requiredSelectionsRecyclerView.setUp(
                SizeSelectionAdapter(requireContext(), errorStateHelper, viewLifecycleOwner, required, CUSTOMIZE) { sauce ->
                    viewModel.addSauceSelection(sauce)
                    viewModel.rebuildSelections()
                    hide(binding.sauceErrorTextView)
                    refreshSelections()
                }
            )
            show(binding.requiredSelectionsText, binding.requiredSelectionsRecyclerView, binding.requiredSelectionsDivider)
        } else {
            hide(binding.requiredSelectionsText, binding.requiredSelectionsRecyclerView, binding.requiredSelectionsDivider)
        }

        // Make it better: the upsell extras.
        val makeItBetter = viewModel.makeItBetterItems
        if (makeItBetter.isNotEmpty()) {
            // Upsell extras share toggleAdditional with extras and requests.
            binding.makeItBetterRecyclerView.setUp(CustomizeItemAdapter(requireContext(), makeItBetter, ::toggleAdditional))
            show(binding.makeItBetterText, binding.makeItBetterRecyclerView)
        } else {
            hide(binding.makeItBetterText, binding.makeItBetterRecyclerView)
        }

        // Customize: bun, what it comes with (removals), extras and requests.
        val customize = binding.customize
        // Each showSection call builds its adapter only when its list has rows; otherwise the
        // heading and list are hidden.
        showSection(
            customize.changeYourBunHeading, customize.changeYourBunRecyclerView, viewModel.bunOptions
        ) {
            SizeSelectionAdapter(requireContext(), errorStateHelper, viewLifecycleOwner, it, CUSTOMIZE) { bun ->
                viewModel.addBunSelection(bun)
                viewModel.rebuildSelections()
                refreshSelections()
            }
        }
        showSection(
            customize.currentlyIncludedHeading, customize.currentlyIncludedRecyclerView, viewModel.currentlyIncludedItems
        ) {
            CustomizeItemAdapter(requireContext(), it) { item ->
                viewModel.toggleIncludedSelection(item)
                viewModel.rebuildSelections()
                refreshSelections()
            }
        }
        showSection(
            customize.addSomethingElseHeading, customize.customizeRecyclerView, viewModel.somethingExtraItems
        ) { CustomizeItemAdapter(requireContext(), it, ::toggleAdditional) }
        showSection(
            customize.productRequestsHeading, customize.productRequestsRecyclerView, viewModel.productRequestItems
        ) { CustomizeItemAdapter(requireContext(), it, ::toggleAdditional) }
        // The requests divider follows the requests list alone.
        customize.productRequestsDivider.visibility =
            if (viewModel.productRequestItems.isNotEmpty()) View.VISIBLE else View.GONE

        // The accordion shows when any of the four lists has rows; for example, a product with
        // only bun options still shows it with the bun section alone.
        val hasCustomizations = listOf(
            viewModel.bunOptions, viewModel.currentlyIncludedItems,
            viewModel.somethingExtraItems, viewModel.productRequestItems
        ).any { it.isNotEmpty() }
        binding.customizeAccordion.visibility = if (hasCustomizations) View.VISIBLE else View.GONE
        binding.customizeDivider.visibility = binding.customizeAccordion.visibility
        binding.customizeAccordion.setHeadingText(getString(R.string.pdp_customize))
        // The three shortcuts open the customize section at extras, removals or requests.
        setUpShortcut(binding.addItems, viewModel.somethingExtraItems, customize.addSomethingElseHeading)
        setUpShortcut(binding.removeItems, viewModel.currentlyIncludedItems, customize.currentlyIncludedHeading)
        setUpShortcut(binding.selectItems, viewModel.productRequestItems, customize.productRequestsHeading)

        // The helper sees only the size list, wrapped in a ConcatAdapter that is empty when the
        // product has no sizes; flavor, sauce and bun lists are not given to it.
        errorStateHelper.adapter = androidx.recyclerview.widget.ConcatAdapter(listOfNotNull(sizeAdapter))
    }

    private fun setUpShortcut(button: View, items: List<AdditionalSelection>, heading: View) {
        // With no rows to jump to, the shortcut button is hidden.
        if (items.isEmpty()) {
            hide(button)
            return
        }
        show(button)
        button.setSafeOnClickListener {
            binding.customizeAccordion.isExpanded = true
            // Posted so the scroll runs after the expanded accordion has been laid out; before
            // that the heading's position is not final.
            binding.nestedScrollView.post {
                // The heading's top is measured inside the accordion, so the accordion's top is
                // added: heading at 300 px in an accordion at 1200 px scrolls to 1500.
                binding.nestedScrollView.smoothScrollTo(0, heading.top + binding.customizeAccordion.top)
            }
        }
    }

    private fun showSection(
        heading: View,
        list: RecyclerView,
        items: List<AdditionalSelection>,
        adapter: (List<AdditionalSelection>) -> RecyclerView.Adapter<*>
    ) {
        if (items.isEmpty()) {
            hide(heading, list)
        } else {
            list.setUp(adapter(items))
            show(heading, list)
        }
    }

    private fun RecyclerView.setUp(adapter: RecyclerView.Adapter<*>) {
        layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off so the list scrolls with the page's NestedScrollView
        // instead of on its own.
        isNestedScrollingEnabled = false
        this.adapter = adapter
        // Recording here is what lets refreshSelections redraw this list.
        selectionAdapters.add(adapter)
    }

    private fun toggleAdditional(item: AdditionalSelection) {
        // Shared by the make-it-better, extras and requests rows.
        productDetailPageViewModel.addAdditionalSelection(item)
        productDetailPageViewModel.rebuildSelections()
        refreshSelections()
    }

    /**
     * The view model keeps each row's selected flag; after a choice every list is redrawn, and
     * the chosen size's flavors take the flavor list.
     */
    private fun refreshSelections() {
        // Does nothing once the view is gone.
        val binding = _binding ?: return
        val flavors = productDetailPageViewModel.flavorOptions.orEmpty()
        flavorAdapter?.updateList(flavors)
        // A combo keeps the flavor list hidden even when it has flavors; onAddToBagClicked
        // likewise skips the flavor check for combos.
        val showFlavors = flavors.isNotEmpty() && !product.isBundleProduct
        binding.itemTypeView2.visibility = if (showFlavors) View.VISIBLE else View.GONE
        // Selected flags live in the view model's rows, so every list is redrawn in full rather
        // than item by item.
        selectionAdapters.forEach { it.notifyDataSetChanged() }
    }

    private fun setUpNutritionAndIngredients() {
        val binding = binding
        val nutrition = PDPNutritionUtil.convertNutritionJSON(product.nutritionalInfo)
        // No nutrition entries hide the accordion together with its divider.
        if (nutrition.isEmpty()) {
            hide(binding.productNutritionAccordion, binding.productNutritionDivider)
        } else {
            binding.productNutritionAccordion.setHeadingText(getString(R.string.pdp_nutrition))
            binding.nutritionDynamicLayout.layoutManager = LinearLayoutManager(requireContext())
            binding.nutritionDynamicLayout.adapter = ProductNutritionAdapter(requireContext(), nutrition)
            show(binding.productNutritionAccordion, binding.productNutritionDivider)
        }
        val ingredients = productDetailPageViewModel.getIngredientsAndAllergens()
        if (ingredients.isBlank()) {
            hide(binding.ingredientsLayout, binding.ingredientsDivider)
        } else {
            binding.ingredientsLayout.setTitle(getString(R.string.pdp_ingredients))
            // Plain newlines are turned into br tags because HTML rendering would otherwise fold
            // them into spaces.
            binding.ingredientsLayout.setDescription(
                Html.fromHtml(ingredients.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
            )
            show(binding.ingredientsLayout, binding.ingredientsDivider)
        }
    }

    private fun setUpFooter() {
        val footer = binding.itemFooterLayout
        footer.totalTitle.text = getString(R.string.pdp_total)
        footer.countView.plusImageView.setOnClickListener {
            // The limit is checked for the quantity the tap would reach. Example: at 4, next is 5;
            // if menuCategoryViewModel reports it exceeded, the error shows and the quantity stays
            // 4.
            val next = productDetailPageViewModel.quantity.value + 1
            // A product without an id ignores the plus tap.
            val productId = product.id ?: return@setOnClickListener
            if (menuCategoryViewModel.isCapacityExceeded(productId, next, isEditingTrayProduct)) {
                footer.errorTextView.text = getString(R.string.pdp_quantity_limit)
                show(footer.errorTextView)
                return@setOnClickListener
            }
            footer.countView.startPlusAnimation()
            productDetailPageViewModel.incrementQuantity()
        }
        footer.countView.minusImageView.setOnClickListener {
            // Only the minus button hides the limit error, as a lower quantity may be allowed
            // again.
            hide(footer.errorTextView)
            footer.countView.startMinusAnimation()
            // No floor is checked here; updateFooter disables this button at the lowest allowed
            // quantity.
            productDetailPageViewModel.decrementQuantity()
        }
        footer.addToBagButton.setSafeOnClickListener { onAddToBagClicked() }
    }

    private fun updateFooter(quantity: Int) {
        val footer = _binding?.itemFooterLayout ?: return
        footer.countView.setCountText(quantity)
        // When editing a bag line, minus stays enabled down to 1 so 0 can be reached to remove the
        // line; for a new line it disables at 1, so 1 cannot drop to 0.
        footer.countView.minusImageView.isEnabled = quantity > if (isEditingTrayProduct) 0 else 1
        // First match wins: editing at 0 removes, editing otherwise updates, a new line with no
        // store starts an order, and only then does it add.
        footer.addToBagButton.text = getString(
            when {
                isEditingTrayProduct && quantity == 0 -> R.string.pdp_remove_from_bag
                isEditingTrayProduct -> R.string.pdp_update_bag
                !menuCategoryViewModel.hasPickupOrDeliveryLocationSet() -> R.string.pdp_start_order
                else -> R.string.pdp_add_to_bag
            }
        )
    }

    /**
     * A missing size or flavor is shown under its list before anything is sent; the view model
     * checks the sauce itself.
     */
    private fun onAddToBagClicked() {
        val binding = binding
        val viewModel = productDetailPageViewModel
        // An edited line is already in a bag, so only a new line needs a store first.
        if (!isEditingTrayProduct && !menuCategoryViewModel.hasPickupOrDeliveryLocationSet()) {
            startOrder()
            return
        }
        // A quantity of 0 occurs only while editing and means removal, so the size and flavor
        // checks are skipped and cannot block it.
        if (viewModel.quantity.value > 0) {
            // The size is checked before the flavor, so at most one error appears per tap.
            if (viewModel.sizeOrFlavorOptions.isNotEmpty() && viewModel.sizeOrFlavorSelection.value == null) {
                showSelectionError(
                    if (product.isBundleProduct) binding.comboFlavorErrorTextView else binding.sizeErrorTextView,
                    R.string.pdp_size_required
                )
                // Only the size check passes the error state to the helper.
                errorStateHelper.checkErrorState(true)
                return
            }
            if (!viewModel.flavorOptions.isNullOrEmpty() && !product.isBundleProduct && viewModel.flavorSelection.value == null) {
                showSelectionError(binding.flavorErrorTextView, R.string.pdp_flavor_required)
                return
            }
        }
        // The product is checked against the user's allergens for every submission, but only a new
        // line is stopped by the warning.
        val allergens = product.getAllergicIngredientsForUser(menuCategoryViewModel.getUserAllergens())
        if (!isEditingTrayProduct && allergens.isNotEmpty()) {
            findNavController().navigateSafely(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.pdp_ingredient_warning_title),
                    message = getString(R.string.pdp_ingredient_warning_message, allergens.joinToString()),
                    positiveButtonText = getString(R.string.pdp_add_to_bag),
                    requestKey = GenericDialogKey.INGREDIENT_WARNING_DIALOG,
                    negativeLinkText = getString(R.string.cancel)
                )
            )
            // The dialog's positive button is handled in listenForDialogs, which calls submit
            // directly without repeating these checks.
            return
        }
        submit()
    }

    private fun submit() {
        val viewModel = productDetailPageViewModel
        val talkBackOn = AccessibilityUtils.isTalkBackOn(requireContext())
        when {
            // A new line is added; for an edited line, 0 removes it and any other quantity updates
            // it.
            !isEditingTrayProduct -> viewModel.addSelectedProductToTray(TrayActionSource.PDP, talkBackOn)
            viewModel.quantity.value == 0 -> viewModel.removeProductFromTray(args.trayProduct)
            else -> viewModel.updateProduct(args.trayProduct, talkBackOn, args.fromCheckout)
        }
    }

    private fun showSelectionError(errorView: android.widget.TextView, message: Int) {
        errorView.text = getString(message)
        show(errorView)
        // Posted so the scroll uses the error view's position after it has been shown and laid
        // out.
        binding.nestedScrollView.post { binding.nestedScrollView.smoothScrollTo(0, errorView.top) }
        productDetailPageViewModel.announceForAccessibility(errorView, errorView.text.toString())
    }

    /**
     * No store is chosen: the user picks pick-up or delivery; the product opens again on the new
     * store's menu once the order is set up.
     */
    private fun startOrder() {
        findNavController().navigateSafely(selectOrderTypeDialogDirections(START_ORDER_LOCATION_SOURCE))
    }

    private fun listenForDialogs() {
        // Confirming the allergen warning submits the line as it stands.
        setNavigationResultListener(R.id.product_detail_fragment, GenericDialogKey.INGREDIENT_WARNING_DIALOG) {
            submit()
        }
        // The pick-up or delivery choice is taken once its sheet has closed (this entry is
        // resumed again).
        val entry = findNavController().getBackStackEntry(R.id.product_detail_fragment)
        val key = GenericDialogKey.SELECT_ORDER_TYPE_DIALOG.key
        val observer = LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_RESUME || !entry.savedStateHandle.contains(key)) return@LifecycleEventObserver
            // Removing the value makes each choice handled once, even though the entry resumes
            // many times.
            val buttonType = entry.savedStateHandle.remove<SelectOrderTypeDialogButtonType>(key)
            val tab = when (buttonType) {
                SelectOrderTypeDialogButtonType.PICKUP_BUTTON -> LocationsFragment.LocationTabs.PICK_UP
                // Any other button, or none, ends without opening the location screen.
                SelectOrderTypeDialogButtonType.DELIVERY_BUTTON -> LocationsFragment.LocationTabs.DELIVERY
                else -> return@LifecycleEventObserver
            }
            // The menu opens this product again once the order is set up.
            menuCategoryViewModel.selectedProductState =
                SelectedProductState(selectedProduct = product, chainProductId = product.chainProductId, defaultTabIndex = tab, openPDP = true)
            // The location screen opens on the tab matching the chosen mode.
            navigationListener?.showLocationFragment(START_ORDER_LOCATION_SOURCE, false, 0, tab)
        }
        // The observer sits on the back stack entry, which outlives this view.
        entry.lifecycle.addObserver(observer)
        // It is removed when the view is destroyed, so a rebuilt view adds its own observer
        // instead of stacking a second one.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) entry.lifecycle.removeObserver(observer)
        })
    }

    private fun observeViewModel() {
        val viewModel = productDetailPageViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is started, restarts on each start, and ends with the
            // view's lifecycle.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The emitted values are not used; both the cost and calories flows rebuild
                    // the same combined text from the view model.
                    viewModel.adjustedUnitCost.collect {
                        _binding?.priceAndCalories?.text = viewModel.getUnitCostAndCalories()
                    }
                }
                launch {
                    viewModel.adjustedUnitCalories.collect {
                        _binding?.priceAndCalories?.text = viewModel.getUnitCostAndCalories()
                    }
                }
                launch {
                    viewModel.adjustedTotalCost.collect {
                        // The total is re-read from the view model whenever the line's total cost
                        // changes.
                        _binding?.itemFooterLayout?.totalText?.text = viewModel.getTotalUnitCost()
                    }
                }
                launch {
                    // Each quantity change refreshes the count, the minus button and the button's
                    // label together.
                    viewModel.quantity.collect { updateFooter(it) }
                }
                launch {
                    // Adding and updating or removing report through separate flows with separate
                    // error dialog keys.
                    viewModel.addToTrayResult.collect { onTrayResult(it, GenericDialogKey.ITEM_ADDED_TO_TRAY_ERROR_DIALOG) }
                }
                launch {
                    viewModel.updateTrayResult.collect { onTrayResult(it, GenericDialogKey.ITEM_REMOVE_ERROR_DIALOG) }
                }
            }
        }
    }

    private fun onTrayResult(result: Result<Boolean>, errorKey: GenericDialogKey) {
        val binding = _binding ?: return
        val footer = binding.itemFooterLayout
        when (result) {
            is Result.Loading -> binding.loadingZigzag.showLoadingZigZag(result.loading, footer.addToBagButton)
            is Result.Success -> {
                binding.loadingZigzag.showLoadingZigZag(false, footer.addToBagButton)
                // True closes the page; false means the view model refused for lack of a required
                // choice.
                if (result.data) {
                    findNavController().popBackStack()
                } else {
                    // The sauce (or other pick-one group) the product needs was not chosen.
                    showSelectionError(binding.sauceErrorTextView, R.string.pdp_selection_required)
                }
            }
            is Result.Error -> {
                binding.loadingZigzag.showLoadingZigZag(false, footer.addToBagButton)
                val exception = result.exception
                findNavController().navigateSafely(
                    GenericDialogNavGraphDirections.showGenericDialog(
                        title = getString(R.string.base_error_title),
                        message = exception.message,
                        positiveButtonText = getString(R.string.base_error_button),
                        requestKey = if (exception is InvalidProductException) GenericDialogKey.INVALID_PRODUCT_ERROR_DIALOG else errorKey
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adapters and the helper are released before the binding, so nothing keeps rows of the
        // destroyed view.
        sizeAdapter = null
        flavorAdapter = null
        selectionAdapters.clear()
        errorStateHelper.clean()
        _binding = null
    }

    /**
     * The product's pictures, one page each, with its tag on the first.
     */
    private class ProductImagePagerAdapter(
        private val images: List<ProductImageGallery>
    ) : RecyclerView.Adapter<ProductImagePagerAdapter.ImageHolder>() {

        class ImageHolder(val binding: ProductImageViewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
            ImageHolder(ProductImageViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            val item = images[position]
            item.image?.let { ViewUtils.loadProductItemImage(it, holder.binding.productImageView, item.name) }
                ?: run { holder.binding.productImageView.contentDescription = item.name }
            /**
             * Only the first page shows the product's tag; later pages hide it.
             */
            Utils.setTextOrHide(if (position == 0) item.tag else null, holder.binding.productTag)
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        /**
         * A size list whose rows never turn red (flavors, buns and sauces report their own
         * errors).
         */
        private const val CUSTOMIZE = "customize"
        /**
         * Names this page as the source for the order-type sheet and the location screen.
         */
        private const val START_ORDER_LOCATION_SOURCE = "pdp"
    }
}
