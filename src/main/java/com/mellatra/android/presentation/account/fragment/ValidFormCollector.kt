/*
 * Refreshes the profile save button on every validity emission; the emitted value itself is
 * ignored.
 */
package com.mellatra.android.presentation.account.fragment

import kotlinx.coroutines.flow.FlowCollector

class ValidFormCollector(val fragment: ProfileFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.setSaveProfileButtonState()
    }
}
