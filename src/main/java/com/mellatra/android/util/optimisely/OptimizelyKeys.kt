/*
 * Holds the string keys used to talk to Optimizely, grouped into nested objects: flag keys,
 * variable keys read inside a flag, analytics event names and event property names.
 * OptimizelyWrapper reads flags and variables by these keys. For example, it pairs
 * PRICE_CALORIE_VISIBILITY with SHOW_PRICE, and it reads only the variation of ALL_EVENTS_KEY.
 * Each value has to match the key configured in the Optimizely project, or the lookup finds
 * nothing.
 */
package com.mellatra.android.util.optimisely

object OptimizelyKeys {
    
    // Feature Flags
    object Flags {
        const val AA_EXPERIMENT = "aa_experiment"
        /**
         * Read together with Variables.SHOW_PRICE by OptimizelyWrapper.shouldShowPrice.
         */
        const val PRICE_CALORIE_VISIBILITY = "ab_price_and_calorie_visibility_experiment"
        /**
         * Used only through getVariationKey, so the variation key itself is the result and no
         * variable is read from this flag.
         */
        const val ALL_EVENTS_KEY = "android_all_events_tracking"
    }
    
    // Variables
    object Variables {
        const val OFFERS_TITLE_KEY = "offers_title"
        /**
         * Read as a Boolean variable of the price and calorie visibility flag.
         */
        const val SHOW_PRICE = "show_price"
    }
    
    // Optimizely analytics event keys
    object OptimizelyEventKeys {
        const val PURCHASE_KEY = "purchase"
        const val ADD_ADDRESS_KEY = "add_address"
        const val ADD_PERSONAL_INFO = "add_personal_info"
        const val SET_BIRTH_DATE = "set_birth_date"

        const val NAV_CLICK = "nav_click"
        const val PDP_SOURCE_TYPE = "pdp"
        const val ADD_TO_CART = "add_to_cart"
        const val CONTINUE_REVIEW_TAPPED = "continue_review_tapped"
        const val QUICK_ADD_SOURCE_TYPE = "quick_add"

        const val REORDER_PREVIOUS = "reorder_previous"
        const val DELIVERY_LOCATION_SELECT = "delivery_location_select"
        const val DELIVERY_TYPE_SELECT = "delivery_type_select"
        const val PICK_UP_TYPE_SELECT = "pickup_type_select"
        const val OPTIN_EMAIL = "optin_email"
        const val SIGN_IN_COMPLETED = "sign_in_completed"
        const val SIGN_UP_COMPLETED = "sign_up_completed"
        const val SCROLL_TRACKING = "scroll_tracking"

        const val REMOVE_FROM_CART = "remove_from_cart"
        const val BEGIN_PLACE_ORDER = "begin_place_order"
        const val VIEW_CART = "view_cart"
        const val PICKUP_PLACE_ORDER = "pickup_place_order"
        const val PICKUP_CONFIRM_CUSTOM_TIP = "pickup_confirm_custom_tip"
        const val DELIVERY_PLACE_ORDER = "delivery_place_order"

        const val CHECKOUT = "checkout"
        const val USER_ENGAGEMENT = "user_engagement"
        const val PAYMENT_INFO = "payment_info"

        const val INBOX_VIEW = "inbox_view"
        const val INBOX_CARD_SELECT = "inbox_card_select"
        const val FIRST_VISIT = "first_visit"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val VIEW_ITEM = "view_item"
        const val VIEW_ITEM_LIST = "view_item_list"
    }

    object OptimizelyEventProps {
        /**
         * The backslash escapes the dollar sign, so the string holds a literal "$" followed by
         * opt_event_properties and is not read as a string template.
         */
        const val OPT_EVENT_PROPERTIES = "\$opt_event_properties"
        const val ADD_TO_CART_SOURCE = "add_to_cart_source"
    }
}
