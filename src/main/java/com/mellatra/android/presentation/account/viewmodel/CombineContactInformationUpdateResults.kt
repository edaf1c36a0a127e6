/*
 * Merges the name and phone update outcomes into one contact information result.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.repository.UIResult

suspend fun combineContactInformationUpdateResults(
    nameResult: UIResult<Boolean>,
    phoneResult: UIResult<Boolean>
):
UIResult<Boolean> {
    return when {
        nameResult is UIResult.Success && phoneResult is UIResult.Success -> {
            UIResult.Success(nameResult.data && phoneResult.data)
        }

        // A name error is returned before a phone error; any other mix, like success plus loading,
        // becomes Loading(false).
        nameResult is UIResult.Error -> {
            nameResult
        }

        phoneResult is UIResult.Error -> {
            phoneResult
        }

        else -> {
            UIResult.Loading(false)
        }
    }
}
