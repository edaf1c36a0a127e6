package com.mellatra.android.util

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The Google Pay client and the JSON requests of the Google Pay API (version 2.0): whether the
 * user can pay with a card, and the payment data request for an order total in US dollars.
 */
object GooglePayUtil {

    private const val GATEWAY = "freedompay"
    private const val GATEWAY_MERCHANT_ID = "YOUR_GATEWAY_MERCHANT_ID"
    private const val MERCHANT_NAME = "MellaTra"
    private const val COUNTRY_CODE = "US"
    private const val CURRENCY_CODE = "USD"

    fun createPaymentsClient(context: Context): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
            .build()
        return Wallet.getPaymentsClient(context, walletOptions)
    }

    private fun baseRequest(): JSONObject = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    private fun baseCardPaymentMethod(): JSONObject = JSONObject().apply {
        put("type", "CARD")
        put("parameters", JSONObject().apply {
            put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "MASTERCARD", "VISA")))
        })
    }

    private fun cardPaymentMethod(): JSONObject = baseCardPaymentMethod().apply {
        put("tokenizationSpecification", JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", JSONObject().apply {
                put("gateway", GATEWAY)
                put("gatewayMerchantId", GATEWAY_MERCHANT_ID)
            })
        })
    }

    /**
     * The request asking whether Google Pay can pay with a card here, or null if it cannot be built.
     */
    fun isReadyToPayRequest(): JSONObject? = try {
        baseRequest().apply {
            put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
        }
    } catch (e: JSONException) {
        null
    }

    /**
     * The payment data request for a final total of [price] (for example "12.50"), or null if it
     * cannot be built.
     */
    fun getPaymentDataRequest(price: String): JSONObject? = try {
        baseRequest().apply {
            put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
            put("transactionInfo", JSONObject().apply {
                put("totalPrice", price)
                put("totalPriceStatus", "FINAL")
                put("countryCode", COUNTRY_CODE)
                put("currencyCode", CURRENCY_CODE)
            })
            put("merchantInfo", JSONObject().put("merchantName", MERCHANT_NAME))
        }
    } catch (e: JSONException) {
        null
    }
}
