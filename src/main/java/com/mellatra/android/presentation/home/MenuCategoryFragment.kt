/*
 * The view sets up the list and the picker overlay, registers the result listeners and then
 * collects the activity-scoped view model's flows while STARTED. Each currentLocation emission
 * goes to fetchMenuIfNeeded(), which asks the view model for a menu only when the shared
 * MenuLoadState does not already hold one for that store. Menu results then run through
 * onMenuResult(), which stores the menu in MenuLoadState, shows it and serves any pending category
 * or product request. Starting an order parks the product on the view model and opens the
 * order-type sheet. The sheet's answer arrives through the home entry's saved state, and the
 * availability check arrives later through productAvailableChecks. Callbacks that can outlive the
 * view check _binding first.
 */
package com.mellatra.android.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.menu.LocationWithMenu
import com.mellatra.android.application.MainActivity
import com.mellatra.android.util.optimisely.OptimizelyWrapper
import com.mellatra.android.databinding.FragmentMenuCategoryBinding
import com.mellatra.android.presentation.OneTapTrayListener
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.SelectOrderTypeDialogButtonType
import com.mellatra.android.presentation.home.stickyheaderhelper.MenuCategoryStickyHeaderDecoration
import com.mellatra.android.presentation.home.stickyheaderhelper.StickyHeaderTouchListener
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.menu.MenuImpressionListener
import com.mellatra.android.presentation.menu.dialog.selectOrderTypeDialogDirections
import com.mellatra.android.presentation.menu.dialog.SelectedProductState
import com.mellatra.android.util.Constants
import com.mellatra.android.util.InvalidProductException
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.showLoadingSpinner
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The menu of the chosen store (or the generic menu while none is chosen): its categories with
 * their products, a sticky category header that opens the category picker, and the product
 * actions (details, quick add, start an order). It runs in HomeFragment's own navigation host, so
 * it navigates with the app's main navigation controller, whose current screen is home_fragment.
 */
@AndroidEntryPoint
class MenuCategoryFragment : Hilt_MenuCategoryFragment(), OneTapTrayListener, MenuImpressionListener {

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.PRODUCT_LIST_PAGE

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    private var _binding: FragmentMenuCategoryBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: FragmentMenuCategoryBinding get() = _binding!!

    /**
     * Activity-scoped, so the view model and its flows outlive this view, and the pending order
     * and last scrolled category survive view recreation.
     */
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()

    private var menuCategoryAdapter: MenuCategoryAdapter? = null
    /**
     * The isCorporate value the current adapter was built for. Null means no adapter yet, and any
     * change makes showMenu() build a new adapter.
     */
    private var shownCorporateMenu: Boolean? = null
    private var stickyHeaderDecoration: MenuCategoryStickyHeaderDecoration? = null
    private var stickyHeaderTouchListener: StickyHeaderTouchListener? = null
    private var categoryPickerOverlay: CategoryPickerOverlayView? = null
    /**
     * Kept for the whole fragment and handed to each new adapter, so it outlives adapter rebuilds
     * and view recreation.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    /**
     * The category (by Olo id) or the product (by name) HomeFragment asked to show, kept until
     * the menu that holds it is shown.
     */
    private var requestedCategoryId: Int? = null
    /**
     * Set only when the request flags a start-order product with a non-blank name, and cleared as
     * soon as it is looked up.
     */
    private var requestedStartOrderProductName: String? = null

    /**
     * The store (oloId, 0 for the generic menu) whose menu was last asked for, or null when not
     * known to this instance.
     */
    private var menuRequestLocationId: Int? = null

    /**
     * The navigation controller of the app (MainActivity's host). The menu itself sits in
     * HomeFragment's inner host, whose controller knows only this screen.
     */
    private val mainNavController: NavController
        get() = requireParentFragment().requireParentFragment().findNavController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMenuCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setUpCategoryPicker()
        listenForMenuCategoryRequest()
        listenForSelectOrderType()
        loadPriceVisibility()
        // Runs last so that the list, the overlay and the listeners are ready before any menu
        // result is handled. Collection itself begins only at STARTED.
        observeViewModel()
    }

    /**
     * Whether prices show on the menu comes from the experiment service when it is turned on;
     * otherwise prices show.
     */
    private fun loadPriceVisibility() {
        // Returns early when the view model's Optimizely configuration is off or the host is not
        // MainActivity, leaving price visibility untouched.
        if (!menuCategoryViewModel.getOptimizationConfigurationSafely()) return
        val activity = activity as? MainActivity ?: return
        // The wrapper is stored on the activity-scoped view model and replaced each time a view is
        // created.
        menuCategoryViewModel.optimizelyWrapper = OptimizelyWrapper(activity.initOptimizelyIfEnabled())
        menuCategoryViewModel.loadPriceVisibility(requireContext())
    }

    private fun MenuCategoryViewModel.getOptimizationConfigurationSafely(): Boolean = getOptimizelyConfiguration()

    private fun setUpRecyclerView() {
        binding.menuRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.menuRecyclerView.setHasFixedSize(false)
        // Keeps lastScrolledCategory in step with the list. onDestroyView detaches it because the
        // listener object outlives the view.
        binding.menuRecyclerView.addOnScrollListener(categoryScrollListener)
    }

    private fun setUpCategoryPicker() {
        // A fresh overlay is created and added to overlayHost for every new view.
        val overlay = CategoryPickerOverlayView(requireContext())
        binding.overlayHost.addView(
            overlay,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        overlay.bind(menuCategoryViewModel, viewLifecycleOwner)
        overlay.onLastItemFocus = { binding.menuRecyclerView.requestFocus() }
        // The scroll goes through the current adapter, so a pick made before any menu is shown
        // does nothing.
        overlay.onCategoryPicked = { name -> menuCategoryAdapter?.requestScrollToCategoryName(name) }
        categoryPickerOverlay = overlay
    }

    /**
     * HomeFragment hands the category to open (from the drawer or a hero card) and the product of
     * a started order through its child fragment manager, which is the manager of this screen's
     * host.
     */
    private fun listenForMenuCategoryRequest() {
        // Registered against the view lifecycle, so it is dropped with the view and registered
        // again for the next one.
        requireParentFragment().parentFragmentManager.setFragmentResultListener(
            Constants.MENU_CATEGORY_REQUEST,
            viewLifecycleOwner
        ) { _, bundle ->
            requestedCategoryId = bundle.getInt("categoryId").takeIf { it != 0 }
            requestedStartOrderProductName =
                if (bundle.getBoolean(Constants.IS_START_ORDER_PRODUCT)) {
                    bundle.getString(Constants.START_ORDER_PRODUCT_NAME)?.takeIf { it.isNotBlank() }
                } else {
                    null
                }
            // While the menu is not yet shown this returns at once, and the request waits for
            // onMenuResult() to call it again.
            showRequestedCategoryOrProduct()
        }
    }

    /**
     * The pick-up or delivery sheet answers the screen below it (home_fragment); its choice is
     * taken once the sheet has closed (the entry is resumed again) and leads to the store or
     * address search on that tab.
     */
    private fun listenForSelectOrderType() {
        // getBackStackEntry throws when home_fragment is not on the main back stack, so this
        // screen depends on that entry being present.
        val homeEntry = mainNavController.getBackStackEntry(R.id.home_fragment)
        val key = GenericDialogKey.SELECT_ORDER_TYPE_DIALOG.key
        val observer = LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_RESUME || !homeEntry.savedStateHandle.contains(key)) return@LifecycleEventObserver
            // Removing the value consumes it, so a later resume does not handle the same choice
            // again.
            homeEntry.savedStateHandle.remove<SelectOrderTypeDialogButtonType>(key)?.let { onOrderTypeChosen(it) }
        }
        homeEntry.lifecycle.addObserver(observer)
        // The home entry outlives this view. Without this removal, each new view would leave
        // another observer on it.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) homeEntry.lifecycle.removeObserver(observer)
        })
    }

    internal fun onOrderTypeChosen(buttonType: SelectOrderTypeDialogButtonType) {
        when (buttonType) {
            SelectOrderTypeDialogButtonType.PICKUP_BUTTON -> openOrderSetup(LocationsFragment.LocationTabs.PICK_UP)
            SelectOrderTypeDialogButtonType.DELIVERY_BUTTON -> openOrderSetup(LocationsFragment.LocationTabs.DELIVERY)
            else -> {
                // Dismissed: the product that started the order is forgotten.
                menuCategoryViewModel.selectedProductState = null
                menuCategoryViewModel.resetProductAvailableChecks()
            }
        }
    }

    private fun openOrderSetup(tab: LocationsFragment.LocationTabs) {
        // The tab is recorded on the pending product state, when there is one, as well as being
        // passed to the order setup graph.
        menuCategoryViewModel.selectedProductState?.defaultTabIndex = tab
        mainNavController.navigateSafely(
            HomeFragmentDirections.actionHomeFragmentToOrderSetupNavGraph(
                locationSource = LOCATION_SOURCE,
                comeFromHomeScreen = true,
                showNearbyLocations = false,
                nearbyLocationId = 0,
                defaultTabIndex = tab
            )
        )
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Every store change re-checks whether a menu is needed, and
                    // fetchMenuIfNeeded() filters out redundant requests.
                    menuCategoryViewModel.currentLocation.collect { fetchMenuIfNeeded() }
                }
                launch {
                    menuCategoryViewModel.locationWithMenu.collect { result -> onMenuResult(result) }
                }
                launch {
                    menuCategoryViewModel.itemAddedToTray.collect { result -> onItemAddedToTray(result) }
                }
                launch {
                    // A null state means no availability check is pending.
                    menuCategoryViewModel.productAvailableChecks.collect { state ->
                        state?.let { onProductAvailableChecked(it) }
                    }
                }
                launch {
                    menuCategoryViewModel.openCategoryPicker.collect { toggleCategoryPicker() }
                }
            }
        }
    }

    /**
     * Loads the menu of the current store, or the generic menu while no store is chosen, unless
     * that menu is already shown or on its way.
     */
    private fun fetchMenuIfNeeded() {
        val oloId = menuCategoryViewModel.currentLocation.value.oloId
        val state = menuCategoryViewModel.locationWithMenu.value
        // 0 stands for no store throughout. Example: oloId 42 while loading with
        // menuRequestLocationId 42 returns at once. A new instance with menuRequestLocationId null
        // treats the running load as being for the current store.
        if (state is Result.Loading && state.loading && (menuRequestLocationId ?: (oloId ?: 0)) == (oloId ?: 0)) return
        // MenuLoadState is shared beyond this instance, so a menu stored earlier counts as shown
        // when its locationId matches. Example: stored 0 and no store chosen means the generic
        // menu is up to date.
        val loaded = state is Result.Success && MenuLoadState.isMenuLoaded
        val shownFor = MenuLoadState.locationId
        val upToDate = loaded && shownFor == (oloId ?: 0)
        if (!upToDate) {
            // Cleared before the request so that showRequestedCategoryOrProduct() waits for the
            // new menu rather than using the old one.
            MenuLoadState.isMenuLoaded = false
            menuRequestLocationId = oloId ?: 0
            menuCategoryViewModel.setLocationAndFetchProductMenu(oloId)
        }
    }

    private fun onMenuResult(result: Result<LocationWithMenu>) {
        // A result that arrives when there is no view is dropped.
        val binding = _binding ?: return
        when (result) {
            is Result.Loading -> binding.root.showLoadingSpinner(result.loading, binding.spinnerLayout.spinner)
            is Result.Success -> {
                binding.root.showLoadingSpinner(false, binding.spinnerLayout.spinner)
                val menu = result.data.menu.orEmpty()
                val locationId = menuCategoryViewModel.currentLocation.value.oloId
                // Having no store counts as corporate, and so does a store id the view model
                // treats as corporate.
                val isCorporate = locationId == null || menuCategoryViewModel.isCorporateVendorId(locationId)
                // Records the store the request was made for, falling back to the current store
                // and then to 0. fetchMenuIfNeeded() compares against this value.
                MenuLoadState.locationId = menuRequestLocationId ?: (locationId ?: 0)
                MenuLoadState.menuCategories = menu
                MenuLoadState.isMenuLoaded = true
                showMenu(menu, isCorporate)
                // Serves a category or product request that arrived before this menu was ready.
                showRequestedCategoryOrProduct()
            }
            is Result.Error -> {
                binding.root.showLoadingSpinner(false, binding.spinnerLayout.spinner)
                // Clearing the flag lets the next currentLocation emission request the menu again.
                MenuLoadState.isMenuLoaded = false
                mainNavController.navigateSafely(
                    GenericDialogNavGraphDirections.showGenericDialog(
                        title = getString(R.string.base_error_title),
                        message = getString(R.string.menu_request_error_message),
                        positiveButtonText = getString(R.string.base_error_button),
                        requestKey = GenericDialogKey.PRODUCT_MENU_REQUEST_ERROR_DIALOG
                    )
                )
            }
        }
    }

    private fun showMenu(menu: List<MenuCategory>, isCorporate: Boolean) {
        val binding = _binding ?: return
        var adapter = menuCategoryAdapter
        // The adapter, decoration and touch listener are rebuilt only for the first menu or when
        // corporate and store menus switch. Otherwise the existing adapter just receives the new
        // list.
        if (adapter == null || shownCorporateMenu != isCorporate) {
            // The old decoration and touch listener are removed first so they do not stack with
            // the new ones on the same list.
            stickyHeaderDecoration?.let { binding.menuRecyclerView.removeItemDecoration(it) }
            stickyHeaderTouchListener?.let { binding.menuRecyclerView.removeOnItemTouchListener(it) }
            adapter = MenuCategoryAdapter(
                this,
                isCorporate,
                menuCategoryViewModel,
                menuCategoryViewModel.getUserAllergens(),
                viewLifecycleOwner,
                sharedViewPool
            )
            adapter.menuImpressionListener = this
            val decoration = MenuCategoryStickyHeaderDecoration(adapter, menuCategoryViewModel)
            val touchListener = StickyHeaderTouchListener(adapter, decoration) { categoryName ->
                menuCategoryViewModel.lastScrolledCategoryState(categoryName)
                // A tap on the sticky header records that category as current before the picker
                // opens, so the picker shows it as selected.
                toggleCategoryPicker()
            }
            binding.menuRecyclerView.adapter = adapter
            binding.menuRecyclerView.addItemDecoration(decoration)
            binding.menuRecyclerView.addOnItemTouchListener(touchListener)
            menuCategoryAdapter = adapter
            shownCorporateMenu = isCorporate
            stickyHeaderDecoration = decoration
            stickyHeaderTouchListener = touchListener
            // Shared through MenuLoadState. onDestroyView() clears it only while it still points
            // at this adapter.
            MenuLoadState.menuCategoryAdapter = adapter
        }
        // Categories whose product list is null or empty are dropped from both the list and the
        // picker. For example, Drinks with 3 products and Seasonal with none shows only Drinks.
        MenuLoadState.visibleCategoriesForPicker = menu.filter { !it.products.isNullOrEmpty() }
        adapter.submitList(MenuLoadState.visibleCategoriesForPicker)
        // The first visible category is recorded only when no category has been recorded yet, so
        // an earlier position is kept.
        if (menuCategoryViewModel.lastScrolledCategory.value.isNullOrEmpty()) {
            MenuLoadState.visibleCategoriesForPicker.firstOrNull()?.name?.let {
                menuCategoryViewModel.lastScrolledCategoryState(it)
            }
        }
    }

    private val categoryScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The first visible row names the current category.
            val position = (recyclerView.layoutManager as? LinearLayoutManager)
                ?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
            if (position == RecyclerView.NO_POSITION) return
            val name = menuCategoryAdapter?.getCategoryNameAt(position).orEmpty()
            // A null or empty name, or the same name as before, leaves the state alone, so
            // scrolling within one category emits nothing new.
            if (name.isNotEmpty() && name != menuCategoryViewModel.lastScrolledCategory.value) {
                menuCategoryViewModel.lastScrolledCategoryState(name)
            }
        }
    }

    /**
     * Opens or closes the category picker over the list, below the sticky header.
     */
    private fun toggleCategoryPicker() {
        val binding = _binding ?: return
        val overlay = categoryPickerOverlay ?: return
        val names = ArrayList(MenuLoadState.visibleCategoriesForPicker.mapNotNull { it.name })
        // There is nothing to pick while no category has products.
        if (names.isEmpty()) return
        // Uses the last scrolled category, or the first name when none has been recorded yet.
        val selected = menuCategoryViewModel.lastScrolledCategory.value.orEmpty().ifEmpty { names.first() }
        overlay.selectedCategoryName = selected
        // The overlay opens at the bottom of the sticky header's rectangle, or at the top when no
        // header rectangle exists.
        val headerBottom = stickyHeaderDecoration?.headerRect?.bottom ?: 0
        overlay.toggle(
            binding.overlayHost.width.takeIf { it > 0 } ?: FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            headerBottom,
            names,
            selected
        )
    }

    /**
     * Scrolls to the category HomeFragment asked for, or opens the product a started order was
     * for, once the menu holding it is shown.
     */
    private fun showRequestedCategoryOrProduct() {
        // Both checks are needed, because the shared flag may already be true from an earlier view
        // before this view has an adapter.
        if (!MenuLoadState.isMenuLoaded || menuCategoryAdapter == null) return
        val menu = MenuLoadState.menuCategories
        requestedCategoryId?.let { categoryId ->
            val category = menu.firstOrNull { it.categoryOloId?.toInt() == categoryId }
            category?.name?.let { menuCategoryAdapter?.requestScrollToCategoryName(it) }
            requestedCategoryId = null
        }
        requestedStartOrderProductName?.let { productName ->
            requestedStartOrderProductName = null
            // The first product with exactly this name, across all categories in menu order, is
            // the one used.
            val product = menu.flatMap { it.products.orEmpty() }.firstOrNull { it.name == productName }
            if (product != null) openProductDetail(product, null, isStartOrderProduct = true)
        }
    }

    private fun onItemAddedToTray(result: Result<Boolean>) {
        // Only errors are handled, and Loading and Success emissions are ignored.
        if (result !is Result.Error) return
        menuCategoryViewModel.resetItemAddedToTray()
        val exception = result.exception
        val (key, message) = if (exception is InvalidProductException) {
            // An InvalidProductException shows its own message when it has one. Any other failure
            // gets the generic add-to-bag message.
            GenericDialogKey.INVALID_PRODUCT_ERROR_DIALOG to (exception.message ?: getString(R.string.item_added_to_tray_error_message))
        } else {
            GenericDialogKey.ITEM_ADDED_TO_TRAY_ERROR_DIALOG to getString(R.string.item_added_to_tray_error_message)
        }
        mainNavController.navigateSafely(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.base_error_title),
                message = message,
                positiveButtonText = getString(R.string.base_error_button),
                requestKey = key
            )
        )
    }

    /**
     * The store chosen for a started order has loaded its menu: the product the order was started
     * with opens (or goes into the bag), or the user learns the store does not sell it.
     */
    private fun onProductAvailableChecked(state: SelectedProductState) {
        // Both are cleared before acting, so the pending order is used up whichever branch
        // follows.
        menuCategoryViewModel.resetProductAvailableChecks()
        menuCategoryViewModel.selectedProductState = null
        val product = state.selectedProduct ?: return
        // The product counts as sold here when its id appears in the menu last stored in
        // MenuLoadState. The name is not used.
        val sold = MenuLoadState.menuCategories.any { category -> category.products.orEmpty().any { it.id == product.id } }
        if (!sold) {
            mainNavController.navigateSafely(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.product_not_available_title),
                    message = getString(R.string.product_not_available_message, product.name.orEmpty()),
                    positiveButtonText = getString(R.string.base_error_button),
                    requestKey = GenericDialogKey.PRODUCT_NOT_AVAILABLE_IN_CURRENT_LOCATION_DIALOG
                )
            )
            return
        }
        // Opens the details screen when that was asked for or when the product cannot be added
        // directly. Otherwise one unit goes into the bag.
        if (state.openPDP || !product.isImmediateQuickAdd) {
            openProductDetail(product, state.itemImage, isStartOrderProduct = true)
        } else {
            addToTray(product)
        }
    }

    // region OneTapTrayListener
    override fun onProductAdded(
        product: Product,
        imageView: ImageView,
        buttonView: Button,
        isDrink: Boolean,
        itemPosition: Int,
        openPDP: Boolean
    ) {
        // With no pick-up or delivery store set, the tap starts an order. With a store, immediate
        // quick-add products go straight into the bag and the rest open the quick-add screen.
        when {
            !menuCategoryViewModel.hasPickupOrDeliveryLocationSet() ->
                startOrder(product, imageView, openPDP)

            product.isImmediateQuickAdd -> addToTray(product)

            else -> mainNavController.navigateSafely(
                HomeFragmentDirections.actionMenuCategoryFragmentQuickAddFragment(product)
            )
        }
    }

    override fun onProductViewClicked(product: Product, itemImageView: ImageView, source: String) {
        // A view click coming from the start-order source always opens the details screen once a
        // store is chosen.
        if (source == Constants.START_ORDER) {
            startOrder(product, itemImageView, openPDP = true)
        } else {
            openProductDetail(product, itemImageView, isStartOrderProduct = false)
        }
    }

    override fun selectedItemImpression(product: Product, itemPosition: Int, source: String) {
        menuCategoryViewModel.selectedItemImpressionAnalytics(product, source, itemPosition)
    }
    // endregion

    override fun impression() {
        menuCategoryViewModel.trackMenuImpressionAnalytics()
    }

    private fun addToTray(product: Product) {
        // A product without an id is skipped without a message.
        val productId = product.id ?: return
        // Checks room for one more unit. When the limit is exceeded, a dialog shows and nothing is
        // added.
        if (menuCategoryViewModel.isCapacityExceeded(productId, 1)) {
            mainNavController.navigateSafely(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.base_error_title),
                    message = getString(R.string.quantity_exceeded_error_message),
                    positiveButtonText = getString(R.string.base_error_button),
                    requestKey = GenericDialogKey.QUANTITY_EXCEEDED_ERROR_DIALOG
                )
            )
            return
        }
        val allergicIngredients = product.getAllergicIngredientIdsForUser(menuCategoryViewModel.getUserAllergens())
        // The quantity is always 1. Allergic ingredient ids are joined with joinToString's default
        // separator, so [3, 7] becomes "3, 7".
        menuCategoryViewModel.addProductToTray(ProductBody(productId, 1, allergicIngredients.joinToString()))
    }

    private fun openProductDetail(product: Product, itemImageView: ImageView?, isStartOrderProduct: Boolean) {
        val directions = HomeFragmentDirections.actionMenuCategoryFragmentToProductDetailFragment(
            product = product,
            isStartOrderProduct = isStartOrderProduct
        )
        val transitionName = itemImageView?.transitionName
        // The shared-element transition is used only when an image view with a transition name is
        // given. Otherwise navigation is plain.
        if (itemImageView != null && transitionName != null) {
            mainNavController.navigateSafely(directions, FragmentNavigatorExtras(itemImageView to transitionName))
        } else {
            mainNavController.navigateSafely(directions)
        }
    }

    /**
     * No store is chosen yet: the product is remembered and the user is asked how to get the
     * order; once a store is chosen and its menu loaded, the product opens (or goes into the bag).
     */
    private fun startOrder(product: Product, itemImageView: ImageView?, openPDP: Boolean) {
        // Kept on the activity-scoped view model so it survives the sheet and the order setup
        // screens. A dismissal or onProductAvailableChecked() clears it.
        menuCategoryViewModel.selectedProductState = SelectedProductState(
            selectedProduct = product,
            chainProductId = product.chainProductId,
            itemImage = itemImageView,
            openPDP = openPDP
        )
        // LOCATION_SOURCE tells the location screens that the order began on this menu.
        mainNavController.navigateSafely(selectOrderTypeDialogDirections(LOCATION_SOURCE))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener object belongs to the fragment and is reused by the next view, so it is
        // detached from the old list here.
        _binding?.menuRecyclerView?.removeOnScrollListener(categoryScrollListener)
        menuCategoryViewModel.cancelImpressionAnalyticsJob()
        // Identity check: the shared reference is cleared only if it is still this view's adapter,
        // so an adapter set by another instance is left alone.
        if (MenuLoadState.menuCategoryAdapter === menuCategoryAdapter) MenuLoadState.menuCategoryAdapter = null
        menuCategoryAdapter = null
        // Resetting these makes showMenu() build a new adapter, decoration and touch listener for
        // the next view.
        shownCorporateMenu = null
        stickyHeaderDecoration = null
        stickyHeaderTouchListener = null
        categoryPickerOverlay = null
        _binding = null
    }

    companion object {
        /**
         * The place an order setup is started from, as the location screens report it.
         */
        const val LOCATION_SOURCE = "plp"
    }
}
