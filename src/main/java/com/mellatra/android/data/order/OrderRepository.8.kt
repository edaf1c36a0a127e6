package com.mellatra.android.data.order

import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.OrderPickupBody
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model_ss2.OrderSubmissionRequestBody
import com.mellatra.android.data.order.model_ss2.TipBasket
import com.mellatra.android.data.order.model_ss2.TipDetails
import com.mellatra.android.data.order.model_ss2.TipOrder
import com.mellatra.android.data.order.model_ss2.TipRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2toOrderData
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single instance, so tip and order state is shared by every caller.
 */
@Singleton
class OrderRepository @Inject constructor(
    private val orderAPI: OrderAPI,
    private val orderAPISS2: OrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    private val _trayTipSet = MutableStateFlow("")

    /**
     * -1 means no tip selected; clearSelectedPickupTip restores it.
     */
    private val _selectedTip = MutableStateFlow(-1)

    private val _selectedTipText = MutableStateFlow("")

    private val _addedTip = MutableStateFlow(0.0)

    /**
     * Null until a submission succeeds.
     */
    private val _currentOrderResult = MutableStateFlow<OrderProcessingResult?>(null)

    private fun getTipRequestBodySS2(amount: Double, basketID: String): TipRequestBody {
        return TipRequestBody(TipOrder(TipDetails(amount), TipBasket(basketID)))
    }

    fun setTrayTipSet(basketId: String) {
        _trayTipSet.value = basketId
    }

    fun setSelectedTip(selected: Int, selectedTipText: String) {
        _selectedTip.value = selected
        _selectedTipText.value = selectedTipText
    }

    fun clearSelectedPickupTip() {
        _selectedTip.value = -1
        _selectedTipText.value = ""
        _addedTip.value = 0.0
    }

    fun isCapacityExceeded(
            categories: List<MenuCategory>,
            productId: Long,
            quantity: Int,
            updateQuantity: Boolean = false
    ): Boolean {
        // Only the first category that lists the product is checked.
        val category = categories.find { category ->
            category.products?.any { it.id == productId } == true
        }

        // With no matching category, or a category without capacity, this never reports exceeded.
        if (category != null && category.capacity != null) {
            val categoryIds = category.products?.mapNotNull { it.id } ?: emptyList()
            val categoryProducts = tray.value.products.filter { it.productId in categoryIds }
            // When updating, the product's own tray quantity is replaced rather than added to
            val categoryTotalQuantity = categoryProducts.sumOf { trayProduct ->
                if (updateQuantity && productId == trayProduct.productId) {
                    0
                } else {
                    trayProduct.quantity
                }
            }
            // With capacity 5 and a tray of 2 of A and 2 of B, adding 1 of A gives 5 and passes,
            // while updating A to 4 gives 2 + 4 = 6 and fails.
            if (categoryTotalQuantity + quantity > category.capacity) {
               return true
            }
        }
        return false
    }

    @Throws(HttpException::class)
    suspend fun submitAuthenticatedPickupOrder(
            basketID: String,
            orderPickupBody: OrderPickupBody,
            orderSubmissionRequestData: OrderSubmissionRequestBody? = null
    ): OrderProcessingResult? {
        // The SS2 endpoints are used only when the remote config is on and a submission body is
        // given; otherwise the legacy call sends orderPickupBody and the SS2 body is ignored.
        val response =
                if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable() && orderSubmissionRequestData != null) {
                    var newOrderRequestData =
                            orderSubmissionRequestData

                    // A stored clone ID takes the place of the basket ID in the submitted basket
                    if (!AuthPreferenceUtils.getCloneID().isNullOrEmpty()) {
                        val cloneID = AuthPreferenceUtils.getCloneID()

                        // If the order or its basket is null, the copies give null and no ID is
                        // substituted.
                        newOrderRequestData =
                                newOrderRequestData.copy(
                                        order =
                                                newOrderRequestData.order?.copy(
                                                        basket =
                                                                newOrderRequestData.order
                                                                        ?.basket
                                                                        ?.copy(
                                                                                basketId =
                                                                                        cloneID
                                                                                                ?: ""
                                                                        )
                                                )
                                )
                    } else {
                        newOrderRequestData =
                                newOrderRequestData.copy(
                                        order =
                                                newOrderRequestData.order?.copy(
                                                        basket =
                                                                newOrderRequestData.order
                                                                        ?.basket
                                                                        ?.copy(basketId = basketID)
                                                )
                                )
                    }

                    // Resubmission still passes the basketID argument as the path value, even when
                    // the body carries the clone ID.
                    val response2 =
                            if (Utils.isOrderFailed(
                                            AuthPreferenceUtils.getFailedOrderID(),
                                            AuthPreferenceUtils.getCloneID()
                                    )
                            )
                                    safeApiCallWithCrashlyticsAndEndpointLogging {
                                        orderAPISS2.orderResubmission(basketID, newOrderRequestData)
                                    }
                            else
                                    safeApiCallWithCrashlyticsAndEndpointLogging {
                                        orderAPISS2.orderSubmission(newOrderRequestData)
                                    }

                    // A missing body or missing data gives a null response, which then ends in the
                    // exception below.
                    val orderResponse = response2.body()

                    // Handle safe null comparison
                    if (orderResponse != null) {
                        orderResponse.data?.let { it1 -> mapSS2toOrderData(it1) }
                    } else {
                        null
                    }
                } else {
                    safeApiCallWithCrashlyticsAndEndpointLogging {
                        orderAPI.submitAuthenticatedPickupOrder(basketID, orderPickupBody)
                    }
                }

        // A null response or a null derived result ends in a thrown HttpException rather than a
        // null return.
        val result = response?.let { getOrderProcessingResult(it) }
                ?: throw HttpException(response)
        // Updated only after a result is produced, so a failed submission keeps the previous
        // value.
        _currentOrderResult.value = result
        return result
    }
}
