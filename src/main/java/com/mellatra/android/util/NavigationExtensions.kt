package com.mellatra.android.util

import android.util.Log
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import com.mellatra.android.presentation.error.GenericDialogButtonType
import com.mellatra.android.presentation.error.GenericDialogKey

private const val NAVIGATION_TAG = "Navigation"

/**
 * Navigates to [resId] (an action or a destination) when the current destination knows it. A tap
 * that arrives after the screen has already moved on (for example a double tap) is ignored instead
 * of crashing.
 */
fun NavController.navigateSafely(@IdRes resId: Int) {
    try {
        navigate(resId)
    } catch (e: IllegalArgumentException) {
        Log.w(NAVIGATION_TAG, "Ignored navigation to an unknown target from $currentDestination", e)
    }
}

/**
 * As [navigateSafely] for generated directions, with optional [navigatorExtras] (shared elements).
 */
fun NavController.navigateSafely(directions: NavDirections, navigatorExtras: Navigator.Extras? = null) {
    try {
        if (navigatorExtras != null) navigate(directions, navigatorExtras) else navigate(directions)
    } catch (e: IllegalArgumentException) {
        Log.w(NAVIGATION_TAG, "Ignored navigation to an unknown target from $currentDestination", e)
    }
}

@JvmName("navigateSafelyWith")
fun navigateSafely(navController: NavController, @IdRes destinationId: Int) =
    navController.navigateSafely(destinationId)

/**
 * Hands [value] back to the screen below [fragment] (the previous back stack entry) under [key].
 */
fun setNavigationResult(fragment: Fragment, key: String, value: Any?) {
    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * Listens for the button a generic dialog reports under [key] to the back stack entry of
 * [id] (this screen's destination). The result is taken (and removed) when that entry is resumed,
 * that is once the dialog has closed, and the callback of the pressed button runs: positive
 * button, negative link, close button or negative button. Unless [mustBeHandled], the listener
 * ends with this fragment's view (or the fragment, before it has a view); with it, it stays on the
 * entry until a result has arrived.
 */
fun Fragment.setNavigationResultListener(
    @IdRes id: Int,
    key: GenericDialogKey,
    onPositiveButtonClick: () -> Unit,
    onNegativeLinkClick: (() -> Unit)? = null,
    onCloseButtonClick: (() -> Unit)? = null,
    onNegativeButtonClick: (() -> Unit)? = null,
    mustBeHandled: Boolean = false,
) {
    val backStackEntry = findNavController().getBackStackEntry(id)
    val savedStateHandle = backStackEntry.savedStateHandle
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event != Lifecycle.Event.ON_RESUME || !savedStateHandle.contains(key.key)) return
            val buttonType = savedStateHandle.remove<GenericDialogButtonType>(key.key)
            if (mustBeHandled) backStackEntry.lifecycle.removeObserver(this)
            when (buttonType) {
                GenericDialogButtonType.POSITIVE_BUTTON -> onPositiveButtonClick()
                GenericDialogButtonType.NEGATIVE_LINK -> onNegativeLinkClick?.invoke()
                GenericDialogButtonType.CLOSE_BUTTON -> onCloseButtonClick?.invoke()
                GenericDialogButtonType.NEGATIVE_BUTTON -> onNegativeButtonClick?.invoke()
                null -> Unit
            }
        }
    }
    backStackEntry.lifecycle.addObserver(observer)
    if (!mustBeHandled) {
        val owner = if (view != null) viewLifecycleOwner else this
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) backStackEntry.lifecycle.removeObserver(observer)
        })
    }
}

/**
 * As the full form, for a dialog whose positive button is the only answer handled (the callback
 * can then follow the call as a trailing lambda).
 */
fun Fragment.setNavigationResultListener(
    @IdRes id: Int,
    key: GenericDialogKey,
    onPositiveButtonClick: () -> Unit,
) = setNavigationResultListener(id, key, onPositiveButtonClick, null, null, null, false)
