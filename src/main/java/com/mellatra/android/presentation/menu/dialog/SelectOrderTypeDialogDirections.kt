package com.mellatra.android.presentation.menu.dialog

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.presentation.error.GenericDialogKey

/**
 * The pick-up or delivery question asked when an order is started before a store is chosen; its
 * answer comes back under SELECT_ORDER_TYPE_DIALOG.
 */
fun Fragment.selectOrderTypeDialogDirections(locationSource: String): NavDirections =
    SelectOrderTypeDialogFragmentDirections.showSelectOrderTypeDialog(
        title = getString(R.string.select_order_type_title),
        message = getString(R.string.select_order_type_message),
        leftButtonText = getString(R.string.select_order_type_pickup),
        leftButtonContentDescription = getString(R.string.select_order_type_pickup_description),
        rightButtonText = getString(R.string.select_order_type_delivery),
        rightButtonContentDescription = getString(R.string.select_order_type_delivery_description),
        bottomText = getString(R.string.select_order_type_not_now),
        closeCtaContentDescription = getString(R.string.select_order_type_close_description),
        locationSource = locationSource,
        requestKey = GenericDialogKey.SELECT_ORDER_TYPE_DIALOG
    )
