package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.repository.UIResult

suspend fun combineContactInformationUpdateResults(
    result: UIResult<Boolean>,
    result1: UIResult<Boolean>
):
UIResult<Boolean> {
    // Success only when both succeed, and combines their flags; the first error wins over the
    // second; any other mix reports loading.
    return when {
        result is UIResult.Success && result1 is UIResult.Success -> {
            UIResult.Success(result.data && result1.data)
        }

        result is UIResult.Error -> {
            result
        }

        result1 is UIResult.Error -> {
            result1
        }

        else -> {
            UIResult.Loading(false)
        }
    }
}
