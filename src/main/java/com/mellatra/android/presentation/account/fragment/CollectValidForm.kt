/*
 * Keeps the profile save button in step with form validity emissions.
 */
package com.mellatra.android.presentation.account.fragment

internal suspend fun ProfileFragment.collectValidForm(): Unit {
    viewModel.isValidForm().collect(ValidFormCollector(this))
}
