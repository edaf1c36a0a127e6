/*
 * Gathers compile-time constants in the companion object of Constants, so callers read them as
 * Constants.NAME without creating an instance. Most are keys or literal text; several are date and
 * time patterns, and a few are numeric defaults. Each is a const val, so its value is inlined
 * where it is used. Any code that compares strings against these values depends on their exact
 * spelling and case.
 */
package com.mellatra.android.util

class Constants {
    companion object {
        const val LOCATIONS = "locations"
        const val CATEGORY_ID = "categoryId"
        const val CATEGORY = "category"
        const val ALT_TEXT = "altText"
        const val PLATFORM = "platform"
        const val PROFILE = "profile"

        const val TITLE = "title"
        const val FEED_TYPE = "feedTypes"

        const val PROMO_CODE = "promoCode"
        const val UNIT_PRICE = "unitPrice"
        const val TOTAL_PRODUCT_ACCOUNT = "totalProductAccount"

        // Platform
        const val ANDROID_PLATFORM = "android"

        const val CREDIT_CARD_CVV_LENGTH = 3
        const val AMEX_CREDIT_CARD_CVV_LENGTH = 4

        // Product Category
        const val MISCELLANEOUS = "Miscellaneous"
        const val FROZEN_CUSTARD = "Frozen Custard"
        const val FLOATS = "Floats"
        const val SHAKES = "Shakes"

        /**
         * These are upper-case spellings of the order modes. Kotlin string equality is
         * case-sensitive, so they do not match DELIVERY, PICKUP or the lower-case values below.
         */
        const val MODE_PICKUP = "PICKUP"
        const val MODE_DELIVERY = "DELIVERY"

        const val DELIVERY = "Delivery"
        const val PICKUP = "Pick-up"
        const val PICKUPLOC = "pickup"
        const val CURBSIDE = "curbside"
        const val DELIVERY_MODE_DELIVERY = "delivery"
        const val UBER_EATS_SUPPORT_NUMBER = "18669873744"
        const val WALKUP = "walkup"
        const val DRIVEUP = "driveup"
        /**
         * An Int equal to the HTTP status code 422, Unprocessable Entity.
         */
        const val ERROR_CODE_422 = 422
        const val LOWER_LIMIT_OF_DELIVER_FEE_TIER_3 = 15.0

        const val DELIVERY_MODE = "delivery_mode"
        const val SIZE = "SIZE"

        /**
         * Each label prefix here and below ends with its own space, so a value can be appended
         * directly: PRICE + "1.99" gives "Price: 1.99".
         */
        const val CONTAINS = "Contains "
        /**
         * Holds the four-letter text null, not a Kotlin null, so it equals only a string holding
         * those letters.
         */
        const val NULL_VALUE = "null"
        const val POSITION = "Position: "
        const val ADDRESS = "Address: "
        const val COUPON = "Coupon"
        const val COUPON_CODE = "coupon_code"
        const val PRICE = "Price: "
        const val QUANTITY = "Quantity: "
        const val BASKET = "Basket"
        const val FROM_TRAY = "fromTray"
        const val NEW_TRAY = "newTray"
        const val MODIFIER_NAMES = "modifier_names"
        const val IS_START_ORDER_PRODUCT = "isStartOrderProduct"
        const val START_ORDER_PRODUCT_NAME = "startOrderProductName"
        const val START_ORDER = "startOrder"
        const val IS_OFFER_CARDS = "isOfferCards"
        const val ITEM_LIST_NAME = "item_list_name"
        const val ITEM_ID = "item_id"
        const val EVENT_CATEGORY = "event_category"
        const val TO_PLP_SCREEN = "PLP SCREEN"
        /**
         * Holds the same value as EVENT_CATEGORY, so either name yields the identical key.
         */
        const val eventCategory = "event_category"

        const val ITEM_NAME = "item_name"
        const val UPSELL_PRICE = "price"
        const val UPSELL_QUANTITY = "quantity"
        const val ITEM_IMAGE = "itemImage"
        const val KEY_IS_INVALID_CVV = "IS_INVALID_CVV"
        const val PURCHASE = "purchase"
        const val REFUND = "refund"
        const val ORDER_CANCEL_KEY = "ORDER_CANCEL_KEY"
        const val EMPTY_VALUE = ""
        /**
         * A single space character, so isBlank() is true for it but isEmpty() is false.
         */
        const val EMPTY_BLANK_VALUE = " "

        const val DEFAULT_OFFSET = 12
        /**
         * The two-letter ISO 3166 country code, distinct from the dialing prefix in
         * DEFAULT_COUNTRY_CODE. CURRENCY_CODE below is the ISO 4217 code.
         */
        const val COUNTRY_CODE = "US"
        const val CURRENCY_CODE = "USD"
        const val MENU_IMAGES_FILE_NAME = "menu_images.json"

        const val TODAY = "Today"
        const val YESTERDAY = "Yesterday"
        /**
         * Holds the single en dash character U+2013.
         */
        const val NDASH = "\u2013"
        const val ANIMATION_SPEED = 2f

        const val TIME_MODE_SCHEDULED = "SCHEDULED"

        //meta data
        const val META_DATA_QUICK_ADD = "quick-add"
        const val META_DATA_PRIORITY_ORDER = "priority-order"
        const val MENU_CATEGORY_REQUEST = "menu_category_request"
        const val ERROR_DRAWABLE = "error drawable"

        /**
         * A String, so it equals only the exact text "0"; "0.0" and the Int 0 do not match.
         */
        const val CALORIE_ZERO = "0"

        const val TIME_MODE_ASAP = "ASAP"
        const val KEY_DISMISS = "ON_DISMISS_BOTTOM_SHEET"

        // date and time formats
        const val HH_MM_TIME_FORMAT = "HH:mm"
        const val HH_MM_A_TIME_FORMAT = "hh:mma"
        const val M_D_YY_FORMAT = "M/d/yy"
        const val YYYY_MM_DD_FORMAT = "yyyy-MM-dd"
        const val YYYY_FORMAT = "yyyy"
        const val YMD_FORMAT = "yyyyMMdd"
        const val MM_DD_YYYY_HH_MM_SS_A_FORMAT = "MM/dd/yyyy HH:mm:ss a"
        const val MM_DD_YYYY_FORMAT = "MM/dd/yyyy"
        const val SS_TIME_FORMAT = "h:mma"
        const val SS_DATE_FORMAT = "yyyyMMdd HH:mm"

        /**
         * 300 seconds is five minutes; the resend cooldown below is 30 seconds.
         */
        const val DEFAULT_OTP_EXPIRY_IN_SECONDS = 300
        const val DEFAULT_RESEND_COOLDOWN_IN_SECONDS = 30
        const val DEFAULT_NO_OF_DIGITS = 6
        /**
         * Starts with T, so appending it to a yyyy-MM-dd date gives an ISO 8601 timestamp at noon
         * UTC, which the Z marks.
         */
        const val DEFAULT_TIME = "T12:00:00Z"
        const val DEFAULT_YEAR = 1904
        const val DEFAULT_BLOCKED_TIME_IN_HOURS = 24
        const val DEFAULT_COUNTRY_CODE = "+1"
        const val VALIDATE_PHONE = "ValidatePhone"
        const val SEND_OTP = "SendOTP"

        const val SHOW_CANCEL_CARD = "SHOW_CANCEL_CARD"

        const val INBOX_VIEW = "inbox_view"

        const val INBOX_CONTENT_CATEGORY = "inbox_content_category"
        const val INBOX_CONTENT_ID = "inbox_content_id"
        const val INBOX_INDEX = "inbox_index"
        const val INBOX_COUNT = "inbox_count"
        const val UNREAD_COUNT = "unread_count"
        const val INBOX = "Inbox"
        const val OFFER_INBOX_URI = "shake.sh://offer-inbox"
        const val CART_INDEX = "cart_index"

        const val PROMO_CUSTOM_EVENT_NAME = "redeemed_promo_card"
        const val PROMO_CUSTOM_EVENT_PROPERTY = "promo_code"
        const val CUSTOMIZE = "customize"

        const val SIGN_UP = "signup"
        const val SCREEN_HINT_LOGIN = "login"
        /**
         * Holds the same text as SIGN_UP, so the two names are interchangeable at runtime.
         */
        const val SCREEN_HINT_SIGNUP = "signup"
        const val LOGIN_STATUS = "login_status"

        // Menu categories
        const val ADDITION = "ADDITION"
        const val SIZE_FLAVOR = "SIZE/FLAVOR"

        const val BRAND = "brand"
        const val VARIANT = "variant"
        const val PRODUCT_NAME_MAX_LINES = 2
        const val PRODUCT_NAME_MAXLENGTH = 25

        const val ITEM_SELECTED = "Item selected: "

        const val GOOGlE = "Google"
        const val FACEBOOK = "Facebook"

        const val FLAVOR = "FLAVOR"

        const val BAG_SCREEN = "BAG SCREEN"

        const val LINK_TEXT = "link_text"
        const val LINK_ACCESSIBILITY_TEXT = "linkAccessibilityHint"
        /**
         * The text Android with a capital A, unlike ANDROID_PLATFORM, which is lower case.
         */
        const val SUBSCRIBE_SOURCE = "Android"

        const val PAYMENT_SCREEN = "Payment Screen"

        const val TIPPING_OPTION_CARD_REDEMPTION = "Card Redemption"
        const val TIPPING_OPTION_DISABLED = "Disabled"
    }
}
