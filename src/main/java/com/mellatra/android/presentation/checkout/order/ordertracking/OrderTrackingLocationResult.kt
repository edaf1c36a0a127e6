/*
 * Applies a store location load result to the pick-up info view, setting up the store location on
 * success or showing a failure message on error.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.LayoutPickUpInfoBinding

private fun OrderTrackingFragment.handleLocationResult(
    result: UIResult<Location>,
    binding: LayoutPickUpInfoBinding
) {
    // Any other UIResult state leaves the view unchanged.
    when (result) {
        is UIResult.Success -> setUpStoreLocation(result.data)
        is UIResult.Error -> {
            binding.pickUpInfoLocationAddressNotLoaded.text =
                getString(R.string.location_failed_loading)
        }
        else -> Unit
    }
}
