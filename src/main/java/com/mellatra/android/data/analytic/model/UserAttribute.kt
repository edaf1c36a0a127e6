/*
 * Maps each user attribute to the key string used for it outside the app. Callers must send
 * externalKey, since it often differs from the constant's name.
 */
package com.mellatra.android.data.analytic.model

enum class UserAttribute(val externalKey: String) {
    ACCESSIBILITY_ENABLED("accessibility_enabled"),
    ACCESSIBILITY_SERVICES("accessibility_services"),
    ACCOUNT_CREATION_DATE("account_creation_date"),
    DELIVERY_ELIGIBLE("delivery_eligible"),
    DELIVERY_INSTRUCTIONS("delivery_instructions"),
    EMAIL_ADDRESS("email"),
    IS_ACCESSIBLE("is_accessible"),
    STORE_VIEW("store_view"),
    USER_ALLERGENS("allergens"),
    /**
     * Name and key differ here: USER_BIRTH_DATE is sent as dob.
     */
    USER_BIRTH_DATE("dob"),
    /**
     * The backslash escapes Kotlin string templating, so the key is the literal $City. The other
     * dollar-prefixed keys work the same way.
     */
    USER_CITY("\$City"),
    USER_FIRST_NAME("\$FirstName"),
    USER_GENDER("\$Gender"),
    USER_ID("userid"),
    USER_LAST_NAME("\$LastName"),
    USER_PHONE_NUMBER("\$Mobile"),
    USER_STATE("\$State"),
    USER_POSTAL_CODE("\$Zip"),
    USER_ADDRESS("\$Address"),
    USER_SHAKE_LOCATION_NAME("shack_location_name"),
    USER_SHAKE_LOCATION_ID("shack_location_id"),
    USER_BILLING_ZIP_CODE("billing_zip_code"),
    USER_CREDIT_CARD_TYPE("credit_card_type"),
    USER_PROFILE_TO_KEEP("ProfileToKeep"),
    LAST_USER_ACTION("last_user_action"),
    FORWARD_TO_BRAZE("forward_to_braze"),
    PRODUCT_CATEGORIES("product_categories"),
    ACCOUNT_VERIFIED("mobile_phone_verified"),
    IS_REGISTERED("is_registered")
}
