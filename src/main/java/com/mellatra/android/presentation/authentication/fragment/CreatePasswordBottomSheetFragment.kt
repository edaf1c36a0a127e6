/*
 * Shows a bottom sheet that cannot be dismissed by back press or outside touch, where a guest user
 * sets a password and is then logged in with the email from the navigation arguments. The save
 * button is enabled only while CreateAccountViewModel reports a valid password.
 * AuthenticationViewModel's login result either passes the tokens to the hosting activity through
 * AccountAuthenticatorActivityListener, or restores the button and opens a generic error dialog.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.authentication.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialContainerTransform
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentCreatePasswordBinding
import com.mellatra.android.presentation.authentication.PasswordInputHelper
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel
import com.mellatra.android.presentation.base.AccountAuthenticatorActivityListener
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreatePasswordBottomSheetFragment : Hilt_CreatePasswordBottomSheetFragment() {

    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity that
     * request it this way.
     */
    private val viewModel: CreateAccountViewModel by activityViewModels()

    private val authenticationViewModel: AuthenticationViewModel by activityViewModels()

    override val analyticsScreen = AnalyticsNavigationScreen.CREATE_PASSWORD_DIALOG

    private var _binding: FragmentCreatePasswordBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so callbacks
     * must only touch it while the view exists.
     */
    private val binding: FragmentCreatePasswordBinding
        get() = _binding!!

    private var passwordInputHelper: PasswordInputHelper? = null
    private val args: CreatePasswordBottomSheetFragmentArgs by navArgs()

    /**
     * Assigned in onAttach only when the host implements the interface; if it does not, any close
     * or finish call throws UninitializedPropertyAccessException.
     */
    private lateinit var accountAuthenticatorActivityListener: AccountAuthenticatorActivityListener

    private lateinit var zigZagAnimation: AnimationDrawable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        _binding = FragmentCreatePasswordBinding.inflate(inflater, container, false)

        binding.spinnerLayout.spinner.setImageResource(R.drawable.zigzag_image_animation_white)

        // The cast relies on the resource set just above inflating to an AnimationDrawable; any
        // other drawable type throws ClassCastException here.
        zigZagAnimation = binding.spinnerLayout.spinner.drawable as AnimationDrawable
        zigZagAnimation.start()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountAuthenticatorActivityListener) {
            accountAuthenticatorActivityListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.currentScreen(AnalyticsNavigationScreen.CREATE_PASSWORD_DIALOG)
        // With cancel disabled, the sheet closes only through the close button, the cancel link,
        // or being dragged to the hidden state, and all three go through the listener.
        isCancelable = false

        passwordInputHelper = PasswordInputHelper(
            binding.changePasswordView,
            viewModel,
            requireContext(),
            viewLifecycleOwner
        )

        initObservers()

        binding.cancelPasswordChange.paintFlags = binding.cancelPasswordChange.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.cancelPasswordChange.setOnClickListener {
            accountAuthenticatorActivityListener.closeBottomSheet()
            binding.root.hideKeyboard()
        }

        binding.closeButton.setOnClickListener {
            accountAuthenticatorActivityListener.closeBottomSheet()
            binding.root.hideKeyboard()
        }

        binding.savePasswordButton.setOnClickListener { button ->
            button.hideKeyboard()
            // Morphs the save button into the spinner over 300 ms, with a transparent scrim so
            // nothing behind the sheet darkens.
            val transform = MaterialContainerTransform().apply {
                startView = button
                val endShape = binding.spinnerLayout.spinner
                endView = endShape
                addTarget(endShape)
                duration = 300L
                scrimColor = Color.TRANSPARENT
            }

            // Must run before the hide and show calls below, so that those visibility changes are
            // captured and animated by the transform.
            TransitionManager.beginDelayedTransition(binding.savePasswordLayout, transform)

            hide(button)
            show(binding.spinnerLayout.spinner)
            // The password is read from the edit text at click time, and the result arrives later
            // through loginResult in initObservers.
            authenticationViewModel.login(
                args.guestUserInfo.email,
                binding.changePasswordView.passwordEditText.text.toString()
            )
        }

        // The root's parent must carry a BottomSheetBehavior, otherwise from() throws
        // IllegalArgumentException.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully down closes it through the same listener call as the
                // two close controls.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    accountAuthenticatorActivityListener.closeBottomSheet()
                }
            }
        })


        // Keeps the save button's enabled state equal to the latest validity value emitted by the
        // view model.
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.isValidPassword()) { isValidPassword ->
            binding.savePasswordButton.isEnabled = isValidPassword
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    private fun initObservers() {
        ObserverWhileStartedImpl(viewLifecycleOwner, authenticationViewModel.loginResult) { result ->
            when (result) {
                is Result.Success -> {
                    binding.root.hideKeyboard()

                    val bundle = Bundle()
                    // The account name is read from the view model's email value at the moment of
                    // success.
                    bundle.putString("authAccount", authenticationViewModel.email.value)
                    bundle.putString("accountType", MellaTraAccountGeneral.ACCOUNT_TYPE)
                    bundle.putString("authtoken", result.data.accessToken)
                    bundle.putString("user_refresh_token", result.data.refreshToken)
                    // Tells the activity whether this login registers a guest, taken from the
                    // navigation arguments.
                    bundle.putBoolean("REGISTER_GUEST_USER", args.isGuest)

                    val intent = Intent().putExtras(bundle)
                    // Hands the intent with the account, token and refresh token to the host,
                    // which finishes the authenticator flow.
                    accountAuthenticatorActivityListener.finishLoginAndCreateAccount(intent)
                }
                is Result.Loading -> Unit
                is Result.Error -> {
                    // Reverses the click animation's visibility swap so the user can retry,
                    // because Loading leaves the spinner showing.
                    hide(binding.spinnerLayout.spinner)
                    show(binding.savePasswordButton)
                    val header = getString(R.string.uh_oh)
                    val message = getString(R.string.login_failed_error)
                    val ctaClose = getString(R.string.ok_got_it)
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            header,
                            message,
                            ctaClose
                        )
                    )
                }
            }
        }
    }
}
