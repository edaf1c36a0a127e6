/*
 * Defines a fixed set of dialog identifiers. Each constant pairs a type-checked name with a
 * camel-case string key, so a dialog can be named either by constant or by plain text.
 */
package com.mellatra.android.presentation.error

enum class GenericDialogKey(
    val key: String,
) {
    /**
     * This is the only entry whose key is the bare word "dialog", with no prefix naming a specific
     * case.
     */
    DEFAULT("dialog"),
    NO_NETWORK_CONNECTION_ERROR_DIALOG("noNetworkConnectionErrorDialog"),
    USER_DATA_ERROR_DIALOG("userDataErrorDialog"),
    USER_WARNING_NAVIGATE_BACK_DIALOG("userWarningNavigateBackDialog"),
    DELETE_CARD_DIALOG("deleteCardDialog"),
    DELETE_CARD_RETRY_DIALOG("deleteCardRetryDialog"),
    RETRY_OLO_USER_CREATION_DIALOG("retryOloUserCreationDialog"),
    RETRY_PROFILE_SUBSCRIPTION_DIALOG("retryProfileSubscriptionDialog"),
    SESSION_EXPIRED_DIALOG("sessionExpiredDialog"),
    HIGH_CONFUSION_SHACK_DIALOG("highConfusionShackDialog"),
    SHACK_CLOSED_WARNING_DIALOG("shackClosedWarningDialog"),
    SHACK_CLOSED_ERROR_DIALOG("shackClosedErrorDialog"),
    INVALID_ADVANCE_TIME_DIALOG("invalidAdvanceTimeDialog"),
    SHACK_CLOSED_DIALOG("shackClosedDialog"),
    OTHER_VALIDATION_ERRORS_DIALOG("otherValidationErrorsDialog"),
    RESET_SCHEDULED_TIME_DIALOG("resetScheduledTimeDialog"),
    INVALID_ESTIMATE_DIALOG("invalidEstimateDialog"),
    TRAY_CREATION_FAILURE_DIALOG("trayCreationFailureDialog"),
    PREP_TIME_FAILED_DIALOG("prepTimeFailedDialog"),
    SPECIFIC_OLO_ERROR_CODES_DIALOG("specificOloErrorCodesDialog"),
    OTHER_OLO_ERROR_CODES_DIALOG("otherOloErrorCodesDialog"),
    ITEM_REMOVE_ERROR_DIALOG("itemRemoveErrorDialog"),
    ITEM_ADDED_TO_TRAY_ERROR_DIALOG("itemAddedToTrayErrorDialog"),
    PRODUCT_MENU_REQUEST_ERROR_DIALOG("productMenuRequestErrorDialog"),
    QUANTITY_EXCEEDED_ERROR_DIALOG("quantityExceededErrorDialog"),
    INVALID_PRODUCT_ERROR_DIALOG("invalidProductErrorDialog"),
    PRODUCT_NOT_AVAILABLE_IN_CURRENT_LOCATION_DIALOG("productNotAvailableInCurrentLocationDialog"),
    SELECT_ORDER_TYPE_DIALOG("selectOrderTypeDialog"),
    GIFT_CARD_KEEP_YOUR_CARD_DIALOG("giftCardKeepYourCardDialog"),
    REMOVE_GIFT_CARD_DIALOG("removeGiftCardDialog"),
    /**
     * This key and the next lack the "Dialog" suffix that most keys here carry.
     */
    INBOX_PROMO_ALREADY_APPLIED("inboxPromoAlreadyApplied"),
    INBOX_PROMO_MULTISELECT_PROMO_CODE("inboxPromoMultiSelectPromoCode"),
    APPLY_CONTENT_CARD_PROMO_DIALOG("applyContentCardPromoDialog"),
    USER_TEMP_CARD_TIME_LIMIT_ALERT_DIALOG("userTempCardTimeLimitAlertDialog"),
    /**
     * The key's middle word differs from the constant's, so the key cannot be derived from the
     * constant name and must be read as written.
     */
    AUTH0_JALVAFEN_VALIDATION_ERROR_DIALOG("auth0KountValidationErrorDialog"),
    AUTH0_USER_DATA_ERROR_DIALOG("auth0UserDataErrorDialog"),
    AUTH0_USER_ALREADY_EXISTS_DATA_ERROR_DIALOG("auth0UserAlreadyExistsDataErrorDialog"),
    /**
     * The key drops the "user" prefix of the constant name.
     */
    USER_EMAIL_VERIFICATION_DIALOG("emailVerificationDialog"),
    AUTH0_LOGIN_FAILURE_GENERIC_DIALOG("auth0LoginFailedGenericDialog"),
    /**
     * The key uses plural "ingredients" while the constant is singular.
     */
    INGREDIENT_WARNING_DIALOG("ingredientsWarningDialog")
}
