/*
 * Decides whether the checkout utensil choice is offered and keeps the tray's utensil line in step
 * with a checkbox. configureUtensils derives the state from global settings and the product menu
 * and picks the opt-in and opt-out products; getCurrentUtensilState runs it on first read.
 * updateUtensil removes the opposite utensil from the tray, then adds the chosen one through
 * addUtensil, validating the tray after each change, and reports the outcome through
 * updateUtensilResultFromAPICalls. A failed repository call drops the state to DISABLE, after
 * which add and update calls report false without touching the tray until configureUtensils runs
 * again.
 */
package com.mellatra.android.presentation.checkout.common

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A single injected instance holds the state and selected products, so every caller in the
 * component sees the same values.
 */
@Singleton
class UtensilsValidationHandler @Inject constructor(
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val productMenuRepository: ProductMenuRepository,
    private val orderRepository: OrderRepository,
    private val analytics: Analytics,
    private val ioDispatcher: CoroutineDispatcher) {

    /**
     * Set by configureUtensils and by failure paths. isUtensilEnabled and updateUtensil read it
     * directly, so getCurrentUtensilState or configureUtensils must have run before them.
     */
    private lateinit var currentUtensilState: UtensilState
    /**
     * Filled by setUtensils and stays null when the menu has no matching product.
     */
    var utensilsOptInProduct: Product? = null
    var utensilsOptOutProduct: Product? = null
    val utensilsOptInChecked: StateFlow<Boolean> = orderRepository.utensilsOptInChecked
    /**
     * Starts as Loading(false). updateUtensil sets Loading(true) first, and each finished path
     * writes Loading(false) followed by Success carrying the outcome.
     */
    val updateUtensilResultFromAPICalls: MutableStateFlow<UIResult<Boolean>> = MutableStateFlow(UIResult.Loading(false))

    companion object {
        // addUtensil matches a product's utensilsChoice against these two values to pick which
        // product to add.
        const val UTENSIL_OPT_IN  = "opt-in"
        const val UTENSIL_OPT_OUT = "opt-out"
    }
    /**
     * ENABLE means global utensils are on and both products were found. DISABLE means one product
     * is missing or a call failed. UNAVAILABLE means the global setting is off or the menu has no
     * utensil products.
     */
    sealed class UtensilState {
        object ENABLE: UtensilState()
        object DISABLE: UtensilState()
        object UNAVAILABLE: UtensilState()
    }

    // Configures the utensil state on first access.
    fun getCurrentUtensilState(): UtensilState {
        if (!::currentUtensilState.isInitialized)
            configureUtensils()

        return currentUtensilState
    }

    private fun isGlobalUtensilEnabled(): Boolean {
        val globalSettingsResponse = globalSettingsRepository.globalSettings.value
        // Settings that have not loaded yet count as disabled.
        return globalSettingsResponse?.globalIsUtensilsEnabled ?: false
    }

    /**
     * Clearing both products first keeps a product from an earlier menu from surviving a reload.
     * Example: global on, and the menu holds only an opt-in product, gives DISABLE. Global off
     * with utensil products on the menu still assigns the products, but the state stays
     * UNAVAILABLE.
     */
    fun configureUtensils() {
        utensilsOptInProduct = null
        utensilsOptOutProduct = null
        currentUtensilState = if (isGlobalUtensilEnabled()) UtensilState.ENABLE else UtensilState.UNAVAILABLE
        val utensils = getUtensilProductsFromMenu()
        if (currentUtensilState != UtensilState.UNAVAILABLE)
        {
            if (utensils.isNotEmpty())
            {
                setUtensils(utensils)
                currentUtensilState = if (utensilsOptInProduct != null && utensilsOptOutProduct != null) UtensilState.ENABLE else UtensilState.DISABLE
            }
            else
            {
                currentUtensilState = UtensilState.UNAVAILABLE
            }
        }
        else if(utensils.isNotEmpty())
        {
            setUtensils(utensils)
        }
    }

    private fun setUtensils(utensils: List<Product>)
    {
        for(product in utensils)
        {
            // The opt-in check runs first. A later product of the same kind overwrites an earlier
            // one, so the last match in menu order wins.
            if(product.isUtensilOptIn())
            {
                utensilsOptInProduct = product
            }
            else if(product.isUtensilOptOut())
            {
                utensilsOptOutProduct = product
            }
        }
    }

    private fun getUtensilProductsFromMenu(): List<Product> {
        val menu = productMenuRepository.productMenu.value
        // Only categories flagged isUtensils count. A null product list adds nothing, and products
        // without a utensilsChoice are dropped at the end.
        val utensilCategory = menu.filter { category -> category.isUtensils}
        val utensils : ArrayList<Product> = arrayListOf()
        for(category in utensilCategory)
        {
            utensils.addAll(category.products ?: emptyList())
        }
        return utensils.filter { product -> product.utensilsChoice != null }
    }


    /**
     * The choice must equal UTENSIL_OPT_IN or UTENSIL_OPT_OUT. Any other value, or null, returns
     * without changing the tray or the result flow.
     */
    internal suspend fun addUtensil(utensilsChoice: String?)
    {
        try {
            if(!isUtensilEnabled())
            {
                currentUtensilState = UtensilState.DISABLE
                updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                updateUtensilResultFromAPICalls.value = UIResult.Success(false)
                return
            }
            val productId = when(utensilsChoice) {
                UTENSIL_OPT_IN -> {
                    utensilsOptInProduct!!.id
                }
                UTENSIL_OPT_OUT -> {
                    utensilsOptOutProduct!!.id
                }
                else -> {
                    null
                }
            } ?: return
            val trayId = orderRepository.tray.value.id
            // Adds one unit, then validates the tray. Any exception from either call is turned
            // into DISABLE plus a Success(false) result.
            orderRepository.addProductInTray(ProductBody(productId, 1, ""),trayId, TrayActionSource.UTENSIL)
            orderRepository.validateTray(trayId)
        } catch (e: Exception) {
            currentUtensilState = UtensilState.DISABLE
            updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
            updateUtensilResultFromAPICalls.value = UIResult.Success(false)
        }
    }

    suspend fun updateUtensil(isChecked: Boolean) {
        try {
            updateUtensilResultFromAPICalls.value = UIResult.Loading(true)
            // UNAVAILABLE is checked separately so that it is reported as false without being
            // turned into DISABLE.
            if (currentUtensilState == UtensilState.UNAVAILABLE)
            {
                updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                updateUtensilResultFromAPICalls.value = UIResult.Success(false)
                return
            }
            if(!isUtensilEnabled())
            {
                currentUtensilState = UtensilState.DISABLE
                updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                updateUtensilResultFromAPICalls.value = UIResult.Success(false)
                return
            }
            if(isChecked)
            {
                // The opposite choice is removed before the new one is added, so the tray does not
                // end up holding both. Only the first opt-out line found is deleted.
                val job = CoroutineScope(ioDispatcher).launch {
                    val optOutUtensils = orderRepository.tray.value.products.filter { trayProduct ->  trayProduct.isUtensilOptOut}
                    if(optOutUtensils.isNotEmpty())
                        deleteUtensil(utensilsOptOutProduct!!, optOutUtensils.first())
                }
                job.join()
                // A failed delete inside deleteUtensil sets DISABLE and has already published
                // Success(false), so the add step is skipped.
                if (!job.isCompleted || !isUtensilEnabled())
                    return
                val job1 = CoroutineScope(ioDispatcher).launch {
                    val optInUtensils = orderRepository.tray.value.products.filter { trayProduct ->  trayProduct.isUtensilOptIn}
                    // The add is skipped when an opt-in line is already in the tray, which avoids
                    // a duplicate when the box is ticked again.
                    if(optInUtensils.isEmpty() && utensilsOptInProduct?.utensilsChoice != null)
                        addUtensil(utensilsOptInProduct?.utensilsChoice)

                }
                job1.join()
                // A failed add leaves DISABLE with Success(false) already published, so
                // Success(true) is not written over it.
                if(job1.isCompleted && isUtensilEnabled())
                {
                    updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                    updateUtensilResultFromAPICalls.value = UIResult.Success(true)
                }
            }
            else {
                // Mirror of the checked branch: remove opt-in, then add opt-out.
                val job = CoroutineScope(ioDispatcher).launch {
                    val optInUtensils = orderRepository.tray.value.products.filter { trayProduct ->  trayProduct.isUtensilOptIn}
                    if(optInUtensils.isNotEmpty())
                        deleteUtensil(utensilsOptInProduct!!, optInUtensils.first())
                }
                job.join()
                if (!job.isCompleted || !isUtensilEnabled())
                    return
                val job1 = CoroutineScope(ioDispatcher).launch {
                    val optOutUtensils = orderRepository.tray.value.products.filter { trayProduct ->  trayProduct.isUtensilOptOut}
                    if(optOutUtensils.isEmpty() && utensilsOptOutProduct?.utensilsChoice != null)
                        addUtensil(utensilsOptOutProduct?.utensilsChoice)
                }
                job1.join()
                if(job1.isCompleted && isUtensilEnabled())
                {
                    updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                    updateUtensilResultFromAPICalls.value = UIResult.Success(true)
                }
            }
        } catch (e: Exception) {
            updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
            updateUtensilResultFromAPICalls.value = UIResult.Success(false)
        }
    }

    fun isUtensilEnabled(): Boolean {
        return currentUtensilState == UtensilState.ENABLE
    }

    /**
     * runBlocking holds the calling thread until both the delete and the validation finish.
     * Quantity 0 with the tray line id removes that specific line. A failure sets DISABLE and
     * publishes Success(false).
     */
    fun deleteUtensil(currentUtensilProduct: Product, trayProduct: TrayProduct) {
        runBlocking {

            try {
                orderRepository.deleteProductInTray(
                    ProductBody(currentUtensilProduct.id!!, 0, ""),
                    orderRepository.tray.value.id,
                    trayProduct.id,
                    TrayActionSource.UTENSIL
                )
                orderRepository.validateTray(orderRepository.tray.value.id)

            } catch (e: Exception) {
                currentUtensilState = UtensilState.DISABLE
                updateUtensilResultFromAPICalls.value = UIResult.Loading(false)
                updateUtensilResultFromAPICalls.value = UIResult.Success(false)
            }
        }
    }

    /**
     * The event is sent only while the repository's tracked flag is unset, and the flag is then
     * set. Repeated calls send nothing more until clearUtensilsOptInTracked resets it.
     */
    fun trackUtensilsOptIn() {
        if (!isUtensilsOptInTracked()) {
            analytics.utensilsOptIn()
            setUtensilsOptInTracked()
        }
    }

    private fun isUtensilsOptInTracked() = orderRepository.isUtensilsOptInTracked()

    private fun setUtensilsOptInTracked() = orderRepository.setUtensilsOptInTracked()

    fun clearUtensilsOptInTracked() = orderRepository.clearUtensilsOptInTracked()

    /**
     * Writes the flag that utensilsOptInChecked exposes from the repository.
     */
    fun setUtensilsOptInChecked(checked: Boolean) = orderRepository.setUtensilsOptInChecked(checked)

    fun clearUtensilsOptInChecked() = orderRepository.clearUtensilsOptInChecked()
}
