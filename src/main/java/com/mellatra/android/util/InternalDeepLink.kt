package com.mellatra.android.util

import android.net.Uri

/**
 * Links into the support flow (support_nav_graph). Each destination declares the matching
 * `<deepLink app:uri="...">` pattern below; the query parameters carry the destination's
 * arguments by their argument names.
 */
object InternalDeepLink {

    private const val SCHEME = "mellatra"
    private const val HOST = "support"

    const val SUPPORT_MORE_OPTIONS_PATTERN =
        "mellatra://support/more_options?supportFlowOrigin={supportFlowOrigin}&orderId={orderId}" +
            "&moreOptions={moreOptions}&hasUsedGiftCard={hasUsedGiftCard}&providerOrderId={providerOrderId}"

    const val SUPPORT_NOTES_PATTERN =
        "mellatra://support/notes?supportFlowOrigin={supportFlowOrigin}&orderId={orderId}" +
            "&internalReason={internalReason}&internalReasonId={internalReasonId}&providerOrderId={providerOrderId}"

    const val SUPPORT_SUCCESS_PATTERN =
        "mellatra://support/success?supportFlowOrigin={supportFlowOrigin}&orderId={orderId}&isRefunded={isRefunded}"

    private fun supportLink(path: String, vararg parameters: Pair<String, String>): String =
        Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(path).apply {
            parameters.forEach { (name, value) -> appendQueryParameter(name, value) }
        }.build().toString()

    /**
     * The list of further support options; [moreOptionsJson] is the JSON array of options shown.
     */
    fun makeSupportMoreOptionsDeepLink(
        origin: SupportFlowOrigin,
        orderId: String,
        moreOptionsJson: String,
        hasUsedGiftCard: Boolean,
        providerOrderId: String,
    ): String = supportLink(
        "more_options",
        "supportFlowOrigin" to origin.name,
        "orderId" to orderId,
        "moreOptions" to moreOptionsJson,
        "hasUsedGiftCard" to hasUsedGiftCard.toString(),
        "providerOrderId" to providerOrderId,
    )

    /**
     * The notes screen for the support reason [internalReason] with id [id].
     */
    fun makeSupportNotesDeepLink(
        flowOrigin: SupportFlowOrigin,
        orderId: String,
        internalReason: String,
        id: String,
        providerOrderId: String,
    ): String = supportLink(
        "notes",
        "supportFlowOrigin" to flowOrigin.name,
        "orderId" to orderId,
        "internalReason" to internalReason,
        "internalReasonId" to id,
        "providerOrderId" to providerOrderId,
    )

    /**
     * The screen confirming that the issue was sent; [isRefunded] when a refund was made.
     */
    fun makeSupportSuccessDeepLink(origin: SupportFlowOrigin, orderId: String, isRefunded: Boolean): String =
        supportLink(
            "success",
            "supportFlowOrigin" to origin.name,
            "orderId" to orderId,
            "isRefunded" to isRefunded.toString(),
        )
}
