/*
 * Adapts a Kotlin function into a LiveData Observer and forwards each emitted value to that
 * function.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PickupObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    /**
     * Two adapters are equal when they wrap the same function, so a new adapter around that
     * function counts as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashes the wrapped function so that the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
