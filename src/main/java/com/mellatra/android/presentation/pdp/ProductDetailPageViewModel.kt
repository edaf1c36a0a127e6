/*
 * Holds the state of a product detail page, from picking options to adding, updating or removing a
 * tray entry. setSelectedProduct builds every option list from the Product, so it must run before
 * almost any other method, because product and those lists are lateinit. Customization calls put
 * the user's picks into StateFlows. rebuildSelections then copies the selected flags back onto the
 * option lists and recomputes calories, unit cost and total cost. allSelected gathers the chosen
 * items plus any removed included items; their ids go to OrderRepository, and the outcomes come
 * back through addToTrayResult or updateTrayResult.
 */
package com.mellatra.android.presentation.pdp

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.NavigationSupport
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Option
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.updateOptionCosts
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.OloErrorResponse
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.user.UserHandler
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import com.mellatra.android.util.InvalidProductException
import com.mellatra.android.util.getOloErrorResult
import com.mellatra.android.util.oloErrorResult
import com.mellatra.android.util.ui.MenuUtils
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * orderStatusTracker is not stored: only its latestOrderInProgress flow is captured when the view
 * model is built. The other dependencies are kept as fields.
 */
class ProductDetailPageViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val commerceHandler: AnalyticsCommerceHandler,
    orderStatusTracker: OrderStatusTracker,
    private val userHandler: UserHandler,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val quantumMetricsMonitor: ExperienceQMMonitor,
    private val analytics: Analytics,
    private val authenticationHandler: AuthenticationHandler,
) : ViewModel() {

    /**
     * UPSELL, BUN and REQUEST are matched against option metadata keys, and BUN also removes bun
     * options from the removal and addition lists. REMOVAL is the categorized-option type used to
     * build the currently-included list.
     */
    companion object {
        const val UPSELL = "upsell"
        const val BUN = "bun"
        const val REMOVAL = "REMOVAL"
        const val REQUEST = "request"
    }

    /**
     * Starts at 1. decrementQuantity can lower it to 0 only when isUpdatingExistingProduct is
     * true.
     */
    private val _quantity = MutableStateFlow(1)
    val quantity: StateFlow<Int> get() = _quantity

    /**
     * The chosen row from sizeOrFlavorOptions. addFlavorSelection replaces it with a copy whose
     * nested flavors show the picked flavor and whose itemPrice is that flavor's price.
     */
    private val _sizeOrFlavorSelection = MutableStateFlow<AdditionalSelection?>(null)
    val sizeOrFlavorSelection: StateFlow<AdditionalSelection?> get() = _sizeOrFlavorSelection

    /**
     * The flavor picked inside the current size. addSizeSelection clears it whenever the newly
     * picked size has a different itemName.
     */
    private val _flavorSelection = MutableStateFlow<AdditionalSelection?>(null)
    val flavorSelection: StateFlow<AdditionalSelection?> get() = _flavorSelection

    private val _bunSelection = MutableStateFlow<AdditionalSelection?>(null)
    val bunSelection: StateFlow<AdditionalSelection?> get() = _bunSelection

    private val _sauceSelection = MutableStateFlow<AdditionalSelection?>(null)
    val sauceSelection: StateFlow<AdditionalSelection?> get() = _sauceSelection

    /**
     * Add-ons keyed by option id, each stored as a copy whose selected flag invertSelection has
     * flipped. Entries are never removed, so an entry with selected false is simply skipped by
     * allSelected.
     */
    private val _additionalSelections = MutableStateFlow<Map<Long, AdditionalSelection>>(mutableMapOf())
    val additionalSelections: StateFlow<Map<Long, AdditionalSelection>> get() = _additionalSelections

    /**
     * Included items keyed by id, seeded as selected by populateCurrentlyIncludedItems. An entry
     * flipped to unselected means the item was taken off, and allSelected sends it as a removal
     * option.
     */
    private val _includedSelections = MutableStateFlow<Map<Long, AdditionalSelection>>(mutableMapOf())
    val includedSelections: StateFlow<Map<Long, AdditionalSelection>> get() = _includedSelections

    private val _adjustedUnitCalories = MutableStateFlow(0)
    val adjustedUnitCalories: StateFlow<Int> get() = _adjustedUnitCalories

    private val _adjustedUnitCost = MutableStateFlow(BigDecimal.ZERO)
    val adjustedUnitCost: StateFlow<BigDecimal> get() = _adjustedUnitCost

    private val _adjustedTotalCost = MutableStateFlow(BigDecimal.ZERO)
    val adjustedTotalCost: StateFlow<BigDecimal> get() = _adjustedTotalCost

    /**
     * Loading(false) means idle and Loading(true) means an add is in flight. isMultipleSubmit
     * reads this to drop repeated submits.
     */
    private val _addToTrayResult = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val addToTrayResult: StateFlow<Result<Boolean>> get() = _addToTrayResult

    /**
     * Shared by updateProduct and removeProductFromTray, so the page sees one result stream for
     * both.
     */
    private val _updateTrayResult = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val updateTrayResult: StateFlow<Result<Boolean>> get() = _updateTrayResult

    var latestOrderInProgress: StateFlow<Boolean> = orderStatusTracker.latestOrderInProgress

    /**
     * Makes applyComboDefaultIfNeeded apply the combo default flavor at most once per view model.
     */
    private var comboDefaultFlavorApplied = false

    internal lateinit var product: Product

    /**
     * For bundle products these rows are flavor options from getComboProductItemList. For other
     * products they are size options, each carrying its nested flavors.
     */
    lateinit var sizeOrFlavorOptions: List<AdditionalSelection>

    lateinit var bunOptions: List<AdditionalSelection>

    lateinit var makeItBetterItems: List<AdditionalSelection>

    lateinit var currentlyIncludedItems: List<AdditionalSelection>

    lateinit var somethingExtraItems: List<AdditionalSelection>

    lateinit var requiredSelectionItems: List<AdditionalSelection>

    lateinit var productRequestItems: List<AdditionalSelection>

    /**
     * Written as a side effect of createFlavorSelection while the lists are built.
     * addSizeSelection later replaces it with the chosen size's nested flavors.
     */
    var flavorOptions: List<AdditionalSelection>? = null

    /**
     * The base price before extras. addSizeSelection resets it to zero because the chosen size
     * row's itemPrice is then counted through allSelected instead.
     */
    private lateinit var unitCost: BigDecimal

    /**
     * True when the product has any page-visible categorized option that is not size or flavor. In
     * that case requiredSelectionChosen needs a sauce pick.
     */
    private var productRequiresSelections = false

    var isUpdatingExistingProduct = false

    /**
     * Set once the page has given the product; the view model outlives a rebuilt page.
     */
    var isProductSet = false

    /**
     * The order of these calls matters. Size building sets flavorOptions, and for bundles it also
     * seeds _additionalSelections. Included items seed _includedSelections.
     * populateSomethingExtraItems reads makeItBetterItems, and populateProductRequests reads
     * currentlyIncludedItems. setUnitCostAndDefaultSize comes last because it reads both
     * sizeOrFlavorOptions and flavorOptions. The selection maps are merged with putAll, never
     * cleared, so a second call keeps the earlier entries.
     */
    fun setSelectedProduct(selectedProduct: Product, isUpsellProduct: Boolean = false) {
        this.product = selectedProduct
        this.sizeOrFlavorOptions = populateSizeOrFlavorItems()
        productRequiresSelections = getRequiredSelectionOptions().isNotEmpty()
        this.bunOptions = populateBunItems()
        this.makeItBetterItems = populateMakeItBetterItems()
        this.currentlyIncludedItems = populateCurrentlyIncludedItems()
        this.somethingExtraItems = populateSomethingExtraItems()
        this.productRequestItems = populateProductRequests()
        this.requiredSelectionItems = populateRequiredSelectionItems()
        setUnitCostAndDefaultSize(isUpsellProduct)
    }

    /**
     * Returns true only when one label matches both the code and the name. A null or empty label
     * list gives false, because `?.any` is then null or false.
     */
    fun isHighIngredientProduct(code: String, lawName: String): Boolean {
        return product.menuitemlabels?.size != 0
                && product.menuitemlabels?.any { it.code == code && it.name == lawName } == true
    }

    /**
     * Rebuilds the page state from a set of option ids. An empty set with no quantity does
     * nothing. Single-pick groups take only the first list item whose id is in the set. Size is
     * applied before flavor because addSizeSelection swaps flavorOptions for the chosen size's
     * nested flavors, which the flavor lookup then searches.
     */
    fun applyCustomizations(selectedOptions: Set<Long>, updatedQuantity: Int? = null) {
        if (selectedOptions.isNotEmpty() || updatedQuantity != null) {
            val sizeSelection = findCustomization(sizeOrFlavorOptions, selectedOptions)
            sizeSelection?.let { addSizeSelection(it) }

            val flavorSelection = flavorOptions?.let { findCustomization(it, selectedOptions) }
            flavorSelection?.let { addFlavorSelection(it) }

            val bunSelection = findCustomization(bunOptions, selectedOptions)
            bunSelection?.let { addBunSelection(it) }

            val sauceSelection = findCustomization(requiredSelectionItems, selectedOptions)
            sauceSelection?.let { addSauceSelection(it) }

            // Included items start out selected, so toggling each matching id marks that item as
            // removed.
            val includedSelection = findCustomizations(currentlyIncludedItems, selectedOptions)
            includedSelection.forEach { toggleIncludedSelection(it) }

            val allMakePositives: MutableList<AdditionalSelection> = mutableListOf()

            val makeItBetterSelection = findCustomizations(makeItBetterItems, selectedOptions)
            val somethingExtraSelection = findCustomizations(somethingExtraItems, selectedOptions)
            val productRequestSelection = findCustomizations(productRequestItems, selectedOptions)

            // Requests and extras are added first. Make-it-better items are added only when their
            // id is not already present, so an option found in two lists is toggled once instead
            // of flipping back. For example, id 7 in both somethingExtraItems and
            // makeItBetterItems is added a single time.
            allMakePositives.addAll(productRequestSelection)

            allMakePositives.addAll(somethingExtraSelection)

            makeItBetterSelection.forEach { extra ->
                if (allMakePositives.none { inner -> inner.id == extra.id }) allMakePositives.add(extra)
            }

            allMakePositives.forEach {
                addAdditionalSelection(it)
            }
            // Brings list flags and unit figures in line with the new maps. A quantity change
            // after this only needs the total recomputed.
            rebuildSelections()

            if (updatedQuantity != null) {
                _quantity.value = updatedQuantity
                calculateTotalAdjustedCost()
            }
        }
    }

    /**
     * Builds a fresh map so the StateFlow sees a changed value; mutating the current map in place
     * would compare equal and emit nothing. invertSelection also logs a customize analytics event.
     */
    fun addAdditionalSelection(selection: AdditionalSelection) {
        val updatedSelections = mutableMapOf<Long, AdditionalSelection>().apply {
            putAll(_additionalSelections.value)
        }

        invertSelection(selection, product, updatedSelections)

        _additionalSelections.value = updatedSelections
    }

    /**
     * First resets every size row to unselected. For rows with nested flavors it restores
     * itemPrice to the first flavor's flavorPrice, undoing any price addFlavorSelection wrote
     * earlier. With markSelected false, the row is not stored as the selection and its price goes
     * into unitCost instead. For example, an undefaulted combo flavor at 4.49 gives unitCost 4.49
     * with nothing selected.
     */
    fun addSizeSelection(selection: AdditionalSelection, markSelected: Boolean = true) {
        sizeOrFlavorOptions.forEach {
            it.additionalSelection?.firstOrNull()?.flavorPrice?.let { price ->
                it.itemPrice = price
            }
            it.selected = false
        }
        unitCost = BigDecimal.ZERO
        if (_sizeOrFlavorSelection.value?.itemName != selection.itemName)
            _flavorSelection.value = null
        if (globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
            // The string test matches only a zero with scale two; BigDecimal.ZERO prints as "0"
            // and a null price prints as "null". A matching price is replaced with the product's
            // display cost, which in SS2 mode depends on whether the tray is in delivery mode.
            if (selection.itemPrice.toString() == "0.00") selection.itemPrice =
                product.getBestCostForDisplaySS2(checkTrayInDeliveryMode())
        } else {
            if (selection.itemPrice.toString() == "0.00") selection.itemPrice =
                product.bestCostForDisplay
        }
        selection.selected = markSelected
        if (markSelected) {
            _sizeOrFlavorSelection.value = selection
            flavorOptions = selection.additionalSelection
        } else {
            unitCost = unitCost.add(selection.itemPrice ?: BigDecimal.ZERO)
        }
    }

    /**
     * Copies the current size, re-flags its nested flavors so only the chosen id is selected, and
     * sets its price to the flavor's flavorPrice, or keeps the size price when that is null. For
     * example, size 5.99 with a flavor priced 6.49 becomes 6.49. The matching row in
     * sizeOrFlavorOptions gets the same flags and price, so the list matches the flow.
     */
    fun addFlavorSelection(selection: AdditionalSelection) {
        val sizeSelection: AdditionalSelection? = _sizeOrFlavorSelection.value
        val updatedFlavors = sizeSelection?.additionalSelection?.map {
            it.copy(selected = it.id == selection.id)
        }
        val selectedFlavorPrice = selection.flavorPrice ?: sizeSelection?.itemPrice
        val sizeSelectionWithNewFlavor =
            sizeSelection?.copy(
                additionalSelection = updatedFlavors,
                itemPrice = selectedFlavorPrice,
            )

        _sizeOrFlavorSelection.value = sizeSelectionWithNewFlavor

        _flavorSelection.value = selection.copy(selected = true)

        val matchingSizeOption: AdditionalSelection? =
            sizeSelection?.let { _ -> sizeOrFlavorOptions.find { it.id == sizeSelection.id } }

        matchingSizeOption?.apply {
            additionalSelection?.map { flavorOption ->
                flavorOption.selected = false
            }
            val matchingFlavorOption =
                additionalSelection?.find { it.id == selection.id }
            matchingFlavorOption?.selected = true
            matchingSizeOption.itemPrice = selectedFlavorPrice
        }

        // Only the total is recomputed here, from the current adjusted unit cost.
        // rebuildSelections is what refreshes the unit cost.
        calculateTotalAdjustedCost()
    }

    /**
     * Picking the current bun again flips its selected flag on a copy, so repeated taps alternate
     * between chosen and not chosen. Picking a different bun, or the first bun, stores a selected
     * copy.
     */
    fun addBunSelection(selection: AdditionalSelection) {
        val updatedBun: AdditionalSelection = _bunSelection.value?.let { value ->
            if (value.id == selection.id) {
                invertSelection(selection)
            } else {
                selection.copy(selected = true)
            }
        } ?: selection.copy(selected = true)

        _bunSelection.value = updatedBun
    }

    /**
     * Sauce never toggles. The passed item is marked selected and replaces any earlier sauce.
     */
    fun addSauceSelection(selection: AdditionalSelection) {
        selection.selected = true
        _sauceSelection.value = selection
    }

    /**
     * Works like addAdditionalSelection but on the included map. Flipping an included item to
     * unselected marks it as removed.
     */
    fun toggleIncludedSelection(selection: AdditionalSelection) {
        val updatedSelections = mutableMapOf<Long, AdditionalSelection>().apply {
            putAll(_includedSelections.value)
        }

        invertSelection(selection, product, updatedSelections)

        _includedSelections.value = updatedSelections
    }

    /**
     * Single-pick lists take their flags from the four selection flows, and multi-pick lists take
     * theirs from the two maps. Items missing from a map keep their current flag. Costs and
     * calories are recalculated last, after all flags are set.
     */
    fun rebuildSelections() {
        toggleSizeSelections()
        toggleFlavorSelections()
        toggleBunSelection()
        toggleSauceSelection()
        markSelectedOnSimilarItems(makeItBetterItems, getAdditionalSelectionsMap())
        markSelectedOnSimilarItems(currentlyIncludedItems, getIncludedSelectionsMap())
        markSelectedOnSimilarItems(somethingExtraItems, getAdditionalSelectionsMap())
        markSelectedOnSimilarItems(productRequestItems, getAdditionalSelectionsMap())
        calculateAdjustedCostAndCalories()
    }

    /**
     * Ingredients are split on commas and printed one per line, followed by a blank line. Each
     * allergen loses a trailing "allergy" and is trimmed. Allergens found in the user's allergen
     * names are wrapped in <b> tags.
     */
    fun getIngredientsAndAllergens(): String {
        val sb = StringBuilder()

        product.ingredients?.let { ingredients ->
            val ingredientsList = ingredients.split(",")
            val ingredientsArticled = ingredientsList.joinToString("\n")

            sb.append(ingredientsArticled).append("\n\n")
        }

        product.allergens?.takeIf { it.isNotBlank() }?.let { allergens ->
            val sortedAllergiesList = userHandler.getAllergens().map { it.itemName }
            val allergensList = allergens.split(",").map {
                it.removeSuffix("allergy").trim()
            }
            // Two items join with " and ". Three or more join with commas, and the text after the
            // last ", " becomes "and " plus the last item. For example, Milk, Egg, Soy gives
            // "Milk, Egg, and Soy".
            val allergenString = when (allergensList.size) {
                 0 -> ""

                 1 -> getAllergenString(allergensList.first(), sortedAllergiesList)

                 2 -> "${getAllergenString(allergensList.first(), sortedAllergiesList)} and " +
                         "${getAllergenString(allergensList.last(), sortedAllergiesList)}"

                 else -> allergensList.joinToString(
                     separator = ", ",
                     transform = { getAllergenString(it, sortedAllergiesList) }
                 )
                     .replaceAfterLast(", ", "and " + getAllergenString(allergensList.last(), sortedAllergiesList))
             }
            sb.append("Contains $allergenString.")
        }

        return sb.toString()
    }

    /**
     * Exact, case-sensitive match against the user's allergen names.
     */
    private fun getAllergenString(allergen: String, sortedAllergiesList: List<String?>): String {
        return if (sortedAllergiesList.contains(allergen)) "<b>$allergen</b>" else allergen
    }

    fun incrementQuantity() {
        _quantity.value = _quantity.value + 1

        calculateTotalAdjustedCost()
    }

    /**
     * Example: from 1, a new item stays at 1, while an item being edited drops to 0.
     */
    fun decrementQuantity() {
        val quantityMinimum = if (isUpdatingExistingProduct) 0 else 1
        _quantity.value = (_quantity.value - 1).coerceAtLeast(quantityMinimum)

        calculateTotalAdjustedCost()
    }

    /**
     * Produces the dollar unit price to two decimals, a middle dot, the calories, then the
     * product's display attributes.
     */
    fun getUnitCostAndCalories(): String {
        return String.format(
            "$%.2f \u00b7 %s cals %s",
            adjustedUnitCost.value,
            adjustedUnitCalories.value,
            product.displayAttributes
        )
    }

    fun getTotalUnitCost(): String {
        return String.format("$%.2f %s", adjustedTotalCost.value, product.displayAttributes)
    }

    /**
     * Products without page-visible required groups always pass.
     */
    fun requiredSelectionChosen(): Boolean {
        return if (productRequiresSelections) sauceSelection.value != null else true
    }

    /**
     * Runs in its own coroutine, so addToTrayResult becomes Success without waiting for the
     * analytics call.
     */
    private fun logAddToCartEvent() {
        viewModelScope.launch {
            commerceHandler.logAddToCartEvent()
        }
    }

    /**
     * Compares the original entry with the entry of the same id in the repository's current tray.
     * When the edit came from checkout, it also logs editCartItemProducts.
     */
    internal fun editItemEvent(originalTrayProduct: TrayProduct, isCameFromCheckout: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val updatedProduct =
                orderRepository.tray.value.products.first { it.id == originalTrayProduct.id }

            commerceHandler.productModification(
                originalTrayProduct,
                updatedProduct,
                TrayActionSource.PDP,
            )

            if (isCameFromCheckout) {
                commerceHandler.editCartItemProducts(
                    originalTrayProduct,
                    updatedProduct,
                    TrayActionSource.PDP,
                )
            }
        }
    }

    /**
     * Taken from the first required group's pdpOptions, or empty when there is no group.
     */
    fun getRequiredSelectionLabelPlaceholder(): String {
        return getRequiredSelectionOptions().firstOrNull()?.pdpOptions.orEmpty()
    }

    /**
     * Returns early without a request when a required selection is missing or an add is in flight.
     * The fallback error is built up front and reported for any failure other than an invalid
     * product.
     */
    fun updateProduct(trayProduct: TrayProduct?, isAccessibilityOn: Boolean? = false, isCameFromCheckout: Boolean = false) {
        if (isProductInvalid()) return
        val errorMessage = "There was a problem updating your item to the tray. Please try again."
        val error = Exception(errorMessage)
        viewModelScope.launch {
            updateProduct(trayProduct, error, isAccessibilityOn, isCameFromCheckout)
        }
    }

    /**
     * A null tray product reports an error without passing through Loading. The options string is
     * the comma-joined ids from allSelected plus the user's allergic ingredient ids, so ids 12 and
     * 40 with allergic id 55 give "12,40,55". When the accessibility flag is true, it waits five
     * seconds before sending.
     */
    private suspend fun updateProduct(
        selectedTrayProduct: TrayProduct?,
        customException: Exception,
        isAccessibilityOn: Boolean?,
        isCameFromCheckout: Boolean
    ) {
        try {
            if (selectedTrayProduct == null) {
                _updateTrayResult.value = Result.Error(customException)
                return
            }

            _updateTrayResult.value = Result.Loading(true)

            if (isAccessibilityOn == true) {
                delay(5000)
            }

            val trayId = orderRepository.tray.value.id
            val allergicIngredients = product.getAllergicIngredientIdsForUser(userHandler.getAllergens())
            val productBody =  ProductBody(product.id!!, quantity.value, (allSelected().map { it.id } + allergicIngredients).joinToString(","))
            orderRepository.updateProductInTray(productBody, selectedTrayProduct.id, trayId)
            editItemEvent(selectedTrayProduct, isCameFromCheckout)
            _updateTrayResult.value = Result.Success(true)
        } catch (e: Exception) {
            if (e is HttpException) {
                // The HTTP error body is parsed into OloErrorResponse. A null response or any
                // other num falls through to the generic error.
                val oloError = e.oloErrorResult
                val oloErrorResponse = Gson().fromJson(oloError, OloErrorResponse::class.java)
                when (oloErrorResponse?.num) {
                    211, 212 -> {
                        // Error 211 or 212 from the server means the product is invalid.
                        _updateTrayResult.value = Result.Error(InvalidProductException(oloErrorResponse.message))
                    }
                    else -> {
                        _updateTrayResult.value = Result.Error(customException)
                    }
                }
            } else {
                _updateTrayResult.value = Result.Error(customException)
            }
        }
    }

    fun removeProductFromTray(trayProduct: TrayProduct?) {
        if (isProductInvalid()) return
        val errorMessage = "There was a problem removing your item from the tray. Please try again."
        val error = Exception(errorMessage)
        viewModelScope.launch {
            removeProductFromTray(trayProduct, error)
        }
    }

    /**
     * The snapshot is taken before the delete, so the removal analytics receive the tray as it was
     * before the item left. The body carries only the allSelected ids, without allergic ingredient
     * ids.
     */
    private suspend fun removeProductFromTray(
        selectedTrayProduct: TrayProduct?,
        customException: Exception
    ) {
        try {
            if (selectedTrayProduct == null) {
                _updateTrayResult.value = Result.Error(customException)
                return
            }

            _updateTrayResult.value = Result.Loading(true)
            val snapShotTray = orderRepository.tray.value
            val trayId = orderRepository.tray.value.id
            orderRepository.deleteProductInTray(
                ProductBody(
                    product.id!!,
                    quantity.value,
                    allSelected().map { it.id }.joinToString(",")
                ),
                trayId,
                selectedTrayProduct.id
            )

            // Success is set only after the delete returns; any exception, including a null product
            // id, reports customException instead.
            _updateTrayResult.value = Result.Success(true)
            removeFromCartEvent(snapShotTray, selectedTrayProduct)
        } catch (e: Exception) {
            _updateTrayResult.value = Result.Error(customException)
        }
    }

    /**
     * loggedInIdentified is true only when the current user id is non-null and non-empty.
     */
    internal fun removeFromCartEvent(
        previousTray: Tray,
        trayProduct: TrayProduct,
    ) {
        viewModelScope.launch {
            commerceHandler.logRemoveFromCartEvent(
                previousTray,
                trayProduct,
                TrayActionSource.PDP,
                loggedInIdentified = !authenticationHandler.getCurrentUserId().isNullOrEmpty()
            )
        }
    }

    /**
     * Sends the tray id, the option ids plus allergic ingredient ids, the action source and the
     * previous screen name. A null product id throws inside the try and ends as the generic error.
     */
    fun addSelectedProductToTray(
        source: TrayActionSource,
        isAccessibilityOn: Boolean? = false,
    ) {
        if (isProductInvalid()) return

        viewModelScope.launch {
            try {
                _addToTrayResult.value = Result.Loading(true)
                if (isAccessibilityOn == true) {
                    delay(5000)
                }

                val outputId = orderRepository.tray.value.id

                val allergicIngredients =
                    product.getAllergicIngredientIdsForUser(userHandler.getAllergens())
                val allSelectedIds = allSelected().map { it.id } + allergicIngredients

                val body =
                    ProductBody(product.id!!, quantity.value, allSelectedIds.joinToString(","))

                orderRepository.addProductInTray(
                    body,
                    outputId,
                    source,
                    NavigationSupport.previousScreenName,
                )

                logAddToCartEvent()

                _addToTrayResult.value = Result.Success(true)
            } catch (e: Exception) {
                // Only an HttpException whose body parses with num 211 or 212 becomes
                // InvalidProductException. A missing body, a failed parse or any other code gives
                // the generic message.
                val exception = if (e is HttpException) {
                    val oloExceptionData = e.getOloErrorResult()
                    val oloErrorResponse = oloExceptionData?.let {
                        Gson().fromJson(
                            oloExceptionData,
                            OloErrorResponse::class.java,
                        )
                    }
                    oloErrorResponse?.let {
                        when (it.num) {
                            211, 212 -> InvalidProductException(it.message)
                            else ->
                                Exception("There was a problem adding your item to the tray. Please try again.")
                        }
                    } ?: Exception("There was a problem adding your item to the tray. Please try again.")
                } else {
                    Exception("There was a problem adding your item to the tray. Please try again.")
                }
                _addToTrayResult.value = Result.Error(exception)
            }
        }
    }

    /**
     * Logs only when the page was opened from the tray, always with click source "fromTray" and
     * position 0.
     */
    fun impressionAnalytics(trayProduct: TrayProduct?, isUpsellProduct: Boolean, fromTray : Boolean) {
        if (fromTray) {
            viewModelScope.launch {
                commerceHandler.selectedItemImpression(
                    product = product,
                    clickSource = "fromTray",
                    isUpsellProduct = isUpsellProduct,
                    trayProduct = trayProduct,
                    itemPosition = 0
                )
            }
        }
    }

    /**
     * A missing required pick is reported as Success(false) on addToTrayResult rather than as an
     * Error. An add already in flight returns true without touching any result.
     */
    private fun isProductInvalid(): Boolean {
        if (!requiredSelectionChosen()) {
            _addToTrayResult.value = Result.Success(false)
            return true
        } else if (isMultipleSubmit()) {
            return true
        }
        return false
    }

    /**
     * Checks addToTrayResult only. Loading(true) there means an add is still running.
     */
    private fun isMultipleSubmit(): Boolean {
        val current = addToTrayResult.value
        return current is Result.Loading && current.loading
    }

    private fun getAdditionalSelectionsMap() = _additionalSelections.value

    private fun getIncludedSelectionsMap() = _includedSelections.value

    /**
     * Bundle products take flavor rows from getComboProductItemList. Other products take the size
     * or flavor options chosen by MenuUtils, each with its nested flavors.
     */
    private fun populateSizeOrFlavorItems(): List<AdditionalSelection> {
        return if (product.isBundleProduct) getComboProductItemList()
        else
            createAdditionalSelection(selectOptions(getCategorizedOptions()))
    }

    /**
     * Runs once, and only when customizations is null and quantity is exactly -1.
     */
    fun applyComboDefaultIfNeeded(customizations: Any?, quantity: Int) {
        if (
            !comboDefaultFlavorApplied &&
            customizations == null &&
            quantity == -1
        ) {
            comboDefaultFlavorApplied = true
            getComboProductDefaultItem()
        }
    }

    /**
     * Uses the first FLAVOR group. Its default option is applied as selected. Without a default,
     * the group's first option is applied unselected, so its price becomes unitCost. Calories are
     * then taken from that option's displayCalories.
     */
    fun getComboProductDefaultItem() {
        val categorizedOptions = getCategorizedOptions()
        val option = categorizedOptions.firstOrNull { it.type == "FLAVOR" }?.options?.firstOrNull { it.isDefault }
        var isDefault: Boolean
        val defaultOptionSelection = if (option == null) {
            isDefault = false
            val firstDefaultOption = categorizedOptions.firstOrNull { it.type == "FLAVOR" }?.options?.first()
            firstDefaultOption?.let {
                buildAdditionalSelection(it)
            }
        } else {
            isDefault = true
            buildAdditionalSelection(option)
        }
        defaultOptionSelection?.let { selection ->
            addSizeSelection(selection, isDefault)
            selection.displayCalories?.let { _adjustedUnitCalories.value = it.toInt() }
        }
    }
    /**
     * An option without an id yields null. Calories that are missing or unparseable become zero,
     * and the same value is used as the display string.
     */
    private fun buildAdditionalSelection(option: Option): AdditionalSelection? {
        return option.id?.let { id ->
            val bestCostForDisplay = option.bestCostForDisplay
            val baseCalories = option.baseCalories?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            AdditionalSelection(
                id,
                option.upsellName,
                baseCalories,
                null,
                bestCostForDisplay,
                baseCalories.toString(),
                null,
                false,
                null
            )
        }
    }


    /**
     * Each SIZE option is passed through addAdditionalSelection, which stores it with its selected
     * flag flipped and logs a customize event. Flavor options are kept only when they have an id
     * and a price above zero.
     */
    private fun getComboProductItemList(): List<AdditionalSelection> {
        val categorizedOptions = getCategorizedOptions()
        val groupedByType = categorizedOptions.groupBy { it.type }
        val sizeOptions = groupedByType["SIZE"]?.flatMap { it.options.orEmpty() } ?: emptyList()
        val flavorOptions = groupedByType["FLAVOR"]?.flatMap { it.options.orEmpty() } ?: emptyList()

        val sizeItemList = createAdditionalSelection(sizeOptions)

        sizeItemList.forEach { addAdditionalSelection(it) }

        return flavorOptions.mapNotNull { option ->
            if (option.id != null && option.bestCostForDisplay > BigDecimal.ZERO)
                AdditionalSelection(
                    option.id!!,
                    option.upsellName,
                    option.baseCaloriesForDisplay,
                    option.icon,
                    option.bestCostForDisplay,
                    option.baseCaloriesForDisplay?.toString() ?: "0",
                )
            else
                null
        }
    }

    private fun selectOptions(categorizedOptions: List<CategorizedOption>): List<Option> {
        return MenuUtils.findSizeOrFlavorOptions(categorizedOptions)
    }

    /**
     * The displayed calories are the option's calories plus the product's base calories; for
     * example, 120 on a 500 product gives "620". An option's nested categorized options become its
     * flavors through createFlavorSelection, and the two functions recurse into each other.
     */
    private fun createAdditionalSelection(options: List<Option>): List<AdditionalSelection> {
        val productBaseCalories = product.baseCalories?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        return options.mapNotNull { option ->
            val calories = option.baseCalories?.toBigDecimalOrNull()
            val flavorOptions = option.categorizedOptions?.let { selectOptions(it) }

            option.id?.let {
                AdditionalSelection(
                    it,
                    option.upsellName,
                    calories,
                    null,
                    option.bestCostForDisplay,
                    (calories ?: BigDecimal.ZERO).add(productBaseCalories).toString(),
                    flavorOptions?.let { createFlavorSelection(it) },
                )
            }
        }
    }


    /**
     * Each flavor gets an item price of zero and carries its own price in the last argument. Its
     * calorie string covers only the flavor's own calories. flavorOptions is overwritten on every
     * call, so after building several sizes it holds the last size's flavors until a size is
     * picked.
     */
    private fun createFlavorSelection(options: List<Option>): List<AdditionalSelection> {
        val allOptions = options.mapNotNull { option ->
            val calories = option.baseCalories?.toBigDecimalOrNull()
            val flavorOptions = option.categorizedOptions?.let { selectOptions(it) }

            option.id?.let {
                AdditionalSelection(
                    it,
                    option.upsellName,
                    calories,
                    null,
                    BigDecimal.ZERO,
                    (calories ?: BigDecimal.ZERO).toString(),
                    flavorOptions?.let { createAdditionalSelection(it) },
                    false,
                    option.bestCostForDisplay,
                )
            }
        }

        flavorOptions = allOptions

        return allOptions
    }

    /**
     * Matches any option with a bun key, whatever its value. Cost is converted through its string
     * form, so for example 0.5 becomes BigDecimal 0.5 rather than the binary expansion of the
     * double.
     */
    private fun populateBunItems(): List<AdditionalSelection> {
        return getOptionsMatchingMetadata(BUN).mapNotNull { option ->
            option.id?.let {
                AdditionalSelection(
                    it,
                    option.upsellName,
                    option.baseCalories?.toBigDecimalOrNull(),
                    null,
                    option.cost?.let { cost -> BigDecimal(cost.toString()) },
                    option.baseCalories,
                )
            }
        }
    }

    /**
     * Bundles take options whose quick-add metadata value is "1". Other products take any option
     * with an upsell key. buildDisplaySelection drops zero-priced options in both cases.
     */
    private fun populateMakeItBetterItems(): List<AdditionalSelection> {
        return if (product.isBundleProduct)
            getComboProductOptionsMatchingMetadata("quick-add").mapNotNull { option ->
                buildDisplaySelection(option)
            }
        else getProductUpsellOptions().mapNotNull { option -> buildDisplaySelection(option) }
    }

    private fun buildDisplaySelection(option: Option): AdditionalSelection? = option.id?.let {
        if (option.bestCostForDisplay > BigDecimal.ZERO)
            AdditionalSelection(
                it,
                option.upsellName,
                option.baseCaloriesForDisplay,
                option.icon,
                option.bestCostForDisplay,
                option.baseCaloriesForDisplay?.toString(),
            )
        else
            null
    }

    /**
     * Built from REMOVAL options that are not buns. A leading "No" is stripped from the name, so
     * "No Pickles" shows as "Pickles". Calories are stored as negative, so a 15-calorie item
     * removes 15 when unselected but still displays "15". Price is null, so removing an item never
     * changes the cost.
     */
    private fun populateCurrentlyIncludedItems(): List<AdditionalSelection> {
        return optionsWithoutBuns(REMOVAL).mapNotNull { optionRaw ->

            optionRaw.id?.let {
                val newBaseCalories =
                    optionRaw.baseCaloriesForDisplay?.abs()?.multiply(BigDecimal.valueOf(-1))
                AdditionalSelection(
                    it,
                    optionRaw.name?.removePrefix("No")?.trim(),
                    newBaseCalories,
                    null,
                    null,
                    newBaseCalories?.abs()?.toString() ?: "0",
                    null,
                    true,
                )
            }
        }.also {
            addAllCurrentlyIncludedItems(it)
        }
    }

    /**
     * The product's options of the given type, minus any with a bun metadata key. For bundles the
     * result is sorted by name.
     */
    private fun optionsWithoutBuns(optionType: String): List<Option> {
        return product
            .getCategorizedOptionOptionsForType(optionType)
            .orEmpty()
            .filterNot { it.metadataList?.any { metadata -> metadata.key == BUN } == true }
            .let { originalOptions ->
                if (product.isBundleProduct)
                    originalOptions.sortedBy { it.name }
                else originalOptions
            }
    }

    /**
     * Merges into the existing map. Ids already present are overwritten with the freshly built,
     * selected entries.
     */
    private fun addAllCurrentlyIncludedItems(selections: List<AdditionalSelection>) {
        val updatedSelections = mutableMapOf<Long, AdditionalSelection>().apply {
            putAll(_includedSelections.value)
        }

        selections.forEach { updatedSelections.put(it.id, it) }

        _includedSelections.value = updatedSelections
    }

    /**
     * ADDITION options that are not buns. For bundles, ids already in makeItBetterItems are
     * dropped, so makeItBetterItems must be populated first.
     */
    private fun populateSomethingExtraItems(): List<AdditionalSelection> {
        return optionsWithoutBuns("ADDITION").let {
            if (product.isBundleProduct)
                it.filterNot { extra ->
                    makeItBetterItems.map { make -> make.id }.toSet().contains(extra.id)
                }
            else it
        }.mapNotNull { option ->
            option.id?.let {
                AdditionalSelection(
                    it,
                    option.upsellName,
                    option.baseCaloriesForDisplay,
                    null,
                    option.bestCostForDisplay,
                    option.baseCaloriesForDisplay?.toString() ?: "0",
                )
            }
        }
    }

    /**
     * Options with a request key, carrying only an id and a name. For bundles, ids already in
     * currentlyIncludedItems are dropped.
     */
    private fun populateProductRequests(): List<AdditionalSelection> {
        return getProductRequestOptions().let {
            if (product.isBundleProduct)
                it.filterNot { extra ->
                    currentlyIncludedItems.map { make -> make.id }.toSet().contains(extra.id)
                }
            else it
        }.mapNotNull { option ->
            option.id?.let {
                AdditionalSelection(
                    it,
                    option.name,
                    null,
                    null,
                    null,
                    null,
                )
            }
        }
    }

    /**
     * All page-visible non-size groups are flattened into one list. When any group with options is
     * not required on the page, a placeholder with id -1 is inserted first, named by the first
     * such group's negative option name. allSelected drops id -1, so choosing the placeholder
     * sends nothing.
     */
    private fun populateRequiredSelectionItems(): List<AdditionalSelection> {
        val requiredSelections = mutableListOf<List<AdditionalSelection>>()
        val requiredSelectionOptions = getRequiredSelectionOptions()
        var hasOptions: Boolean = true
        var negativePdpOptionName: String? = ""

        for (option in requiredSelectionOptions) {
            val requestSelections = mutableListOf<AdditionalSelection>()
            val options = option.options.orEmpty()

            for (selection in options) {
                selection.id?.let {
                    if (hasOptions && !option.isSelectionRequiredOnPDP()) {
                        hasOptions = false
                        negativePdpOptionName = option.getNegativePdPOptionName()
                    }
                    requestSelections.add(
                        AdditionalSelection(
                            it,
                            selection.name,
                            selection.baseCalories?.toBigDecimalOrNull(),
                            selection.icon,
                            selection.cost?.let { cost -> BigDecimal(cost.toString()) },
                            selection.baseCalories,
                        )
                    )
                }
            }
            requiredSelections.add(requestSelections)
        }
        val requiredItems = requiredSelections.flatten().toMutableList()

        // Optional selection gets a leading placeholder entry
        if (!hasOptions) {
            requiredItems.add(
                0,
                AdditionalSelection(
                    -1L,
                    negativePdpOptionName,
                    0.toBigDecimal(),
                    null,
                    0.toBigDecimal(),
                    "",
                    null,
                    false,
                )
            )
        }
        return requiredItems
    }

    private fun getProductRequestOptions(): List<Option> = getOptionsMatchingMetadata(REQUEST)

    private fun getProductUpsellOptions(): List<Option> = getOptionsMatchingMetadata(UPSELL)

    /**
     * Needs the key together with the value "1". An option without metadata is skipped; the return
     * leaves only that option's lambda.
     */
    private fun getComboProductOptionsMatchingMetadata(key: String): List<Option> {
        val matchingOptions = mutableListOf<Option>()
        getCategorizedOptions().forEach { categorizedOption ->
            categorizedOption.options?.forEach { option ->
                val metadataList = option.metadataList ?: return@forEach
                if (metadataList.any { m -> m.key == key && m.value == "1" }) {
                    matchingOptions.add(option)
                }
            }
        }
        return matchingOptions
    }

    /**
     * Matches on the key alone, whatever its value. Options without metadata are skipped.
     */
    private fun getOptionsMatchingMetadata(key: String): List<Option> {
        val matchingOptions = mutableListOf<Option>()

        getCategorizedOptions().forEach { categorizedOption ->
            categorizedOption.options?.forEach { option ->
                val metadataList = option.metadataList ?: return@forEach

                if (metadataList.any { m -> m.key == key }) matchingOptions.add(option)
            }
        }

        return matchingOptions
    }

    private fun getCategorizedOptions(): List<CategorizedOption> =
        MenuUtils.getCategorizedOptions(product)

    /**
     * Reads product.categorizedOptions directly, while the other list builders go through
     * MenuUtils.getCategorizedOptions.
     */
    private fun getRequiredSelectionOptions(): List<CategorizedOption> {
        return product.categorizedOptions.orEmpty()
            .filter { it.isForShowingOnPDP() && !it.isSizeOrFlavor() }
    }

    /**
     * With no size selected, every row is cleared.
     */
    private fun toggleSizeSelections() {
        sizeOrFlavorOptions.forEach { currentlyIncludedSelections ->
            currentlyIncludedSelections.selected = _sizeOrFlavorSelection.value?.let { selection ->
                currentlyIncludedSelections.id == selection.id
            } ?: false
        }
    }

    private fun toggleFlavorSelections() {
        flavorOptions?.forEach { currentProductSelected ->
            currentProductSelected.selected = _flavorSelection.value?.let { selection ->
                currentProductSelected.id == selection.id
            } ?: false
        }
    }

    /**
     * A bun counts as selected only when its id matches and the stored bun's own flag is true,
     * because a repeated tap stores an unselected copy.
     */
    private fun toggleBunSelection() {
        bunOptions.forEach { option ->
            option.selected = _bunSelection.value?.let { selection ->
                (option.id == selection.id) and selection.selected
            } ?: false
        }
    }

    private fun toggleSauceSelection() {
        requiredSelectionItems.forEach { option ->
            option.selected = _sauceSelection.value?.let { selection ->
                (option.id == selection.id)
            } ?: false
        }
    }

    /**
     * Returns a flipped copy without logging. The overload below writes the flipped copy into the
     * map and logs "remove" when the item was selected, otherwise "add".
     */
    private fun invertSelection(selection: AdditionalSelection) = selection.copy(selected = !selection.selected)

    private fun invertSelection(selection: AdditionalSelection, originalProduct : Product, updatedSelections : MutableMap<Long, AdditionalSelection>) {
        val updatedSelection = (if (selection.selected){
            selection.copy(selected = false)
        }else{
            selection.copy(selected = true)
        })
        updatedSelections[selection.id] = updatedSelection
        /*Analytics : Selection Customization*/
        val changeType = if (selection.selected){ "remove" } else{ "add" }
        commerceHandler.customizeItemSelectEvent(originalProduct, selection, TrayActionSource.PDP, action = changeType)
    }

    /**
     * Items without a map entry keep their flag. A null list does nothing.
     */
    private fun markSelectedOnSimilarItems(
        list: List<AdditionalSelection>?,
        currentUserMap: Map<Long, AdditionalSelection>,
    ) {
        list?.forEach { currentlyIncludedSelections ->
            val optionInMap = currentUserMap[currentlyIncludedSelections.id]
            optionInMap?.let {
                currentlyIncludedSelections.selected = it.selected
            }
        }
    }

    /**
     * A non-bundle product uses its own cost when positive, otherwise the display cost (the SS2
     * variant depends on delivery mode). Bundles start at zero because their price comes from the
     * flavor rows.
     */
    private fun setUnitCostAndDefaultSize(isUpsellProduct: Boolean) {
        val productCost: Double = product.cost ?: 0.0
        if (!product.isBundleProduct) {
            unitCost =
                if (productCost > 0.0) {
                    productCost.toBigDecimal()
                } else if (globalSettingsRepository.isSS2MenuRemoteConfigsEnable()) {
                    val isDeliveryMode = checkTrayInDeliveryMode()
                    product.getBestCostForDisplaySS2(isDeliveryMode)
            } else {
                    product.bestCostForDisplay
                }
        } else {
            unitCost = BigDecimal.ZERO
        }

        // && binds tighter than ||, so the first row is auto-picked when it is the only option, or
        // when there are any options and the product is an upsell. With three sizes and no upsell,
        // nothing is preselected. Upsells also take the first flavor.
        if (sizeOrFlavorOptions.isNotEmpty() && sizeOrFlavorOptions.size == 1 || sizeOrFlavorOptions.isNotEmpty() && isUpsellProduct) {
            addSizeSelection(sizeOrFlavorOptions.first())
            if (isUpsellProduct) {
                flavorOptions?.let {
                    if (it.isNotEmpty()) {
                        addFlavorSelection(it.first())
                    }
                }
            }
        }
    }

    /**
     * Returns the first list item whose id is in the set, or null when none is.
     */
    private fun findCustomization(
        list: List<AdditionalSelection>,
        selectedOptions: Set<Long>,
    ) = list.firstOrNull { selectedOptions.contains(it.id) }

    /**
     * Returns every list item whose id is in the set, in list order.
     */
    private fun findCustomizations(
        list: List<AdditionalSelection>,
        selectedOptions: Set<Long>,
    ) = list.let { selectableOptions -> selectableOptions.filter { selectedOptions.contains(it.id) } }

    /**
     * Unit cost is computed before the total, since the total multiplies the fresh unit cost.
     */
    private fun calculateAdjustedCostAndCalories() {
        val allSelected = allSelected()
        calculateAdjustedCalories(allSelected)
        calculateAdjustedUnitCost(allSelected)
        calculateTotalAdjustedCost()
    }

    /**
     * Calories are the base plus the sum of adjustments. For example, 500 base with a 120 add-on
     * and a removed 15-calorie item gives 605.
     */
    private fun calculateAdjustedCalories(allSelected: List<AdditionalSelection>) {
        val baseCalories = product.baseCalories?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val adjustedExtrasCalories = sumCalorieAdjustments(allSelected)

        _adjustedUnitCalories.value = baseCalories.add(adjustedExtrasCalories).toInt()

        val extrasCost = allSelected.fold(BigDecimal.ZERO) { acc, curr -> acc.add(curr.itemPrice ?: BigDecimal.ZERO) }
        _adjustedUnitCost.value = extrasCost.add(unitCost)
    }

    private fun sumCalorieAdjustments(items: List<AdditionalSelection>) =
        items.fold(BigDecimal.ZERO) { acc, curr -> acc.add(curr.itemCaloriesAdjustment ?: BigDecimal.ZERO) }

    /**
     * Example: unitCost 0 with a 5.99 size and a 0.50 bun gives 6.49; at quantity 2,
     * calculateTotalAdjustedCost makes the total 12.98.
     */
    private fun calculateAdjustedUnitCost(allSelected: List<AdditionalSelection>) {
        val extrasCost = allSelected.fold(BigDecimal.ZERO) { acc, curr -> acc.add(curr.itemPrice ?: BigDecimal.ZERO) }
        _adjustedUnitCost.value = unitCost.add(extrasCost)
    }

    private fun calculateTotalAdjustedCost() {
        val multiplier = BigDecimal.valueOf(quantity.value.toLong())
        _adjustedTotalCost.value = adjustedUnitCost.value.multiply(multiplier)
    }

    /**
     * Collects the selected add-on map entries, the selected size, flavor, bun and sauce, and the
     * included entries that were unselected (the removals). The -1 placeholder is dropped. This
     * list drives both the prices and the option ids sent to the tray.
     */
    internal fun allSelected(): List<AdditionalSelection> {
        val currentCustomSelectionMaps = getAdditionalSelectionsMap()
        val currentSelections = (currentCustomSelectionMaps.values + listOf(
            sizeOrFlavorSelection.value,
            flavorSelection.value,
            bunSelection.value,
            sauceSelection.value,
        )).filterNotNull().filter { it.selected }
        val currentlyIncludedMap = getIncludedSelectionsMap()
        val unincludedCurrentSelections = currentlyIncludedMap.values.filter { !it.selected }
        return (currentSelections + unincludedCurrentSelections).filterNot { it.id == -1L }
    }

    /**
     * Runs on a new main-thread scope rather than viewModelScope, so it is not cancelled when the
     * view model is cleared.
     */
    fun announceForAccessibility(view: View, talkbackText: String) {
        CoroutineScope(Dispatchers.Main).launch {
            view.announceForAccessibility(talkbackText)
        }
    }

    /**
     * Reads the repository's current tray each time it is called.
     */
    private fun checkTrayInDeliveryMode(): Boolean {
        return orderRepository.tray.value.deliveryMode == TrayHandoffMode.Delivery
    }

    /**
     * Works on the passed product and returns updateOptionCosts' result, without changing this
     * view model's product.
     */
    fun setCostsBasedOnDeliveryMode(isDeliveryMode: Boolean, product: Product) : Product {
        return product.updateOptionCosts(isDeliveryMode)
    }

    fun getGlobalSettingsRepository(): GlobalSettingsRepository {
        return globalSettingsRepository
    }
}
