package com.mellatra.android.presentation.checkout.order

import com.mellatra.android.data.repository.Result
import kotlinx.coroutines.flow.FlowCollector

internal class OloTokenCollector(private val viewModel: OrderViewModel) : FlowCollector<Result<String?>> {
  override suspend fun emit(value: Result<String?>) {
    // Any result other than Success sets the token to null.
    val jwtToken = (value as? Result.Success)?.data
    viewModel.oloToken = jwtToken
  }
}
