package com.mellatra.android.presentation.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import javax.inject.Inject

/**
 * Base of the bottom sheets and dialogs: analytics (the sheet is reported each time it resumes),
 * the hosting activity's sign-in and navigation services and back handling inside the sheet.
 */
abstract class BaseBottomSheetDialogFragment :
    BottomSheetDialogFragment(),
    FragmentAuthenticationInterface,
    FragmentNavigationInterface {

    @Inject
    lateinit var analytics: AnalyticsAdapter

    abstract val analyticsScreen: AnalyticsNavigationScreen

    override var authenticationListener: AuthenticationCallbackListener? = null

    override var navigationListener: MellaTraNavigationListener? = null

    private var onBackPressedAction: (() -> Unit)? = null

    /**
     * Off until the sheet sets a back action; while off, back closes the sheet.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressedAction?.invoke()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AuthenticationCallbackListener)?.let { setAuthenticatorCallbackListener(it) }
        (context as? MellaTraNavigationListener)?.let { setNavigationCallbackListener(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        analytics.currentScreen(analyticsScreen)
    }

    override fun onDetach() {
        super.onDetach()
        authenticationListener = null
        navigationListener = null
    }

    override fun setAuthenticatorCallbackListener(listener: AuthenticationCallbackListener) {
        authenticationListener = listener
    }

    override fun setNavigationCallbackListener(listener: MellaTraNavigationListener) {
        navigationListener = listener
    }

    /**
     * Makes back run [onBackPressed] instead of closing the sheet.
     */
    fun setOnBackPressedCallback(onBackPressed: () -> Unit) {
        onBackPressedAction = onBackPressed
        onBackPressedCallback.isEnabled = true
    }
}
