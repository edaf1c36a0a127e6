/*
 * A debug screen offering shortcuts: open the locations screen, clear stored auth preferences and
 * request a fresh token, clear pending orders, fetch menus, simulate a closed state, and switch
 * feature-flag, offers and SS2 preferences. onViewCreated first loads the offers and SS2 remote
 * configs on the injected ioDispatcher and waits for them before wiring any listener, because
 * loadDebugFlagsValue falls back to those cached responses. Every preference change shows a toast,
 * waits one second, then finishes the host activity and starts it again with its own intent. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.debug

import android.accounts.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.appConfig.DebugFeatureFlagsValue
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.data.settings.SS2RemoteConfigsResponse
import com.mellatra.android.databinding.FragmentDebugShortcutsBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.showShortToast
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class DebugShortcutsFragment : Hilt_DebugShortcutsFragment() {

    companion object {
        /**
         * Shown before each of the three restarting preference handlers relaunches the activity.
         */
        const val UPDATE_MESSAGE = "Debug preferences has updated and app will relaunch"
    }

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    private var _binding: FragmentDebugShortcutsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the backing field.
     */
    private val binding: FragmentDebugShortcutsBinding get() = _binding!!

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.DEBUG_SHORTCUTS

    /**
     * Assigned in onCreateView and used by the refresh-token handler to invalidate and re-request
     * tokens.
     */
    lateinit var accountManager: AccountManager

    private val debugViewModel: DebugViewModel by activityViewModels()
    /**
     * Stays null unless the view model returns a response; loadDebugFlagsValue reads it as the
     * fallback for the show-new-offers checkbox.
     */
    private var offersRemoteConfigsResponse: OffersRemoteConfigsResponse? = null
    /**
     * Stays null unless the view model returns a response; its order and payment flags give the
     * fallback for the SS2 checkbox.
     */
    private var ss2RemoteConfigsResponse: SS2RemoteConfigsResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        accountManager = AccountManager.get(requireContext())
        _binding = FragmentDebugShortcutsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Both fetches run in sequence off the main thread, and the join below holds back all
            // listener setup until the cached fields are written.
            val remoteConfigsJob = launch {
                withContext(ioDispatcher) {
                    getOffersRemoteConfigs()
                    getSS2RemoteConfigs()
                }
            }
            remoteConfigsJob.join()
            binding.allLocationsButton.setOnClickListener {
                findNavController().navigate(R.id.locations_fragment_action)
            }
            binding.refreshTestButton.setOnClickListener {
                // Clears the encrypted store when it has been initialized, otherwise the plain
                // authentication store.
                if (MellaTraApplication.encryptedPrefsInitialized) MellaTraApplication.encryptedPreference.edit().clear()
                    .apply() else MellaTraApplication.authenticationPrefrence.edit().clear()
                    .apply()
                // Observes the stored auth token while the view is resumed; each non-null token
                // emitted is invalidated in AccountManager, and a full-access token is then
                // requested for the first account, if any account exists.
                ObserverWhileResumedImpl(
                    viewLifecycleOwner,
                    AccountPreferencesRepository(requireContext(), Dispatchers.IO).authToken
                ) {
                    it?.let { oldToken ->
                        accountManager.invalidateAuthToken(
                            MellaTraAccountGeneral.ACCOUNT_TYPE,
                            oldToken
                        )
                        if(accountManager.accounts.isNotEmpty()){
                            authenticationListener?.getTokenForAccount(
                                accountManager.accounts[0],
                                MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS
                            )
                        }
                    }
                }
            }
            binding.clearPendingOrdersButton.setOnClickListener {
                // The current value of the view model's flag decides whether clearing happens and
                // which toast is shown.
                if (debugViewModel.orderInProgress.value) {
                    debugViewModel.clearPendingOrders()
                    requireActivity().showShortToast("All pending orders cleared now")
                } else {
                    requireActivity().showShortToast("No pending orders")
                }
            }
            binding.getDemoVendorMenuButton.setOnClickListener {
                debugViewModel.setLocationAndFetchProductMenu(14631)
            }
            binding.getCorporateMenuButton.setOnClickListener {
                debugViewModel.getGenericMenu()
            }
            // Applies the first stored value once started; a null value is shown as unchecked.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                binding.simulateShackClosedCheck.isChecked =
                    debugViewModel.simulateShackClosed.first() ?: false
            }
            binding.simulateShackClosedCheck.setOnCheckedChangeListener { _, isChecked ->
                debugViewModel.updateSimulateShackClosed(isChecked)
            }
            // Must run after the join above, since it reads the cached remote config responses.
            loadDebugFlagsValue()
            val radioGroup = binding.cbShowNewOffers
            val checkbox = radioGroup.checkBox
            checkbox.setOnClickListener {
                // Mirrors the inner checkbox state onto its wrapper view before saving the new
                // value and restarting.
                radioGroup.setIsChecked(checkbox.isChecked, true)
                debugViewModel.saveDebugShowNewOffersPrefValue(checkbox.isChecked)
                viewLifecycleOwner.lifecycleScope.launch {
                    Toast.makeText(requireActivity(), UPDATE_MESSAGE, Toast.LENGTH_LONG)
                        .show()
                    // The one-second pause lets the toast appear before the activity is finished
                    // and relaunched with the same intent.
                    delay(1000)
                    withContext(mainDispatcher){
                        val intent = requireActivity().intent
                        requireActivity().finish()
                        requireActivity().startActivity(intent)
                    }
                }
            }
            val cb = binding.cbSS2
            val cbCheckBox = cb.checkBox
            cbCheckBox.setOnClickListener {
                // Same sequence as the offers checkbox: mirror the state, save it, then restart
                // after the toast.
                cb.setIsChecked(cbCheckBox.isChecked, true)
                debugViewModel.saveDebugSS2PrefValue(cbCheckBox.isChecked)
                viewLifecycleOwner.lifecycleScope.launch {
                    Toast.makeText(requireActivity(), UPDATE_MESSAGE, Toast.LENGTH_LONG)
                        .show()
                    delay(1000)
                    withContext(mainDispatcher){
                        val intent = requireActivity().intent
                        requireActivity().finish()
                        requireActivity().startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Called on the IO dispatcher; a null result leaves any earlier cached value in place.
     */
    internal fun getOffersRemoteConfigs() {
        debugViewModel.getOffersRemoteConfigs()?.let {
            offersRemoteConfigsResponse = it
        }
    }

    /**
     * Called on the IO dispatcher after the offers fetch; a null result keeps the earlier value.
     */
    internal fun getSS2RemoteConfigs() {
        debugViewModel.getSS2RemoteConfigs()?.let {
            ss2RemoteConfigsResponse = it
        }
    }

    private fun loadDebugFlagsValue() {
        viewLifecycleOwner.lifecycleScope.launch {
            val flagValue =
                debugViewModel.getDebugFeatureFlagsValue()
            // Detached so that checking a radio button in code does not save the value and restart
            // the activity; it is re-attached once the stored value is shown.
            binding.rgDebugFeatureFlags.setOnCheckedChangeListener(null) // Remove listener before setting value
            // valueOf throws IllegalArgumentException when the stored string is not one of the
            // enum names.
            when (DebugFeatureFlagsValue.valueOf(flagValue)) {
                DebugFeatureFlagsValue.F_FLAG -> binding.rbFflag.isChecked = true
                DebugFeatureFlagsValue.SSMA -> binding.rbSsma.isChecked = true
                DebugFeatureFlagsValue.AUTH0 -> binding.rbAuth0.isChecked = true
                DebugFeatureFlagsValue.FORCE_AUTH -> binding.rbForceAuth.isChecked = true
            }
            binding.rgDebugFeatureFlags.setOnCheckedChangeListener(
                rgDebugFeatureFlagsValueCheckedChangeListener
            )

            // Both checkboxes are hidden here, yet their checked state is still set below.
            binding.cbShowNewOffers.hide() //Hide by default
            binding.cbSS2.hide() //Hide by default
            val newShowNewOffers: Boolean? = debugViewModel.getDebugShowNewOffersPerfValue()
            // A stored local preference wins; when it is null the remote showNewOffers value is
            // used, and null from both leaves the box unchecked. Example: local null, remote true
            // gives checked.
            val showNewOffersValue = newShowNewOffers ?: offersRemoteConfigsResponse?.showNewOffers
            val cbShowNewOffers = binding.cbShowNewOffers
            if (showNewOffersValue == true) {
                cbShowNewOffers.setIsChecked(true, true)
            } else {
                cbShowNewOffers.setIsChecked(false, true)
            }
            //SS2
            val ss2Value = debugViewModel.getDebugSS2PerfValue()
                ?: (ss2RemoteConfigsResponse?.order == true && ss2RemoteConfigsResponse?.payment == true)
            // ss2Value uses the stored preference when present; otherwise it is true only if the
            // remote order and payment are both true, so order true with payment null gives
            // unchecked.
            val cbSS2 = binding.cbSS2
            if (ss2Value) {
                cbSS2.setIsChecked(true, true)
            } else {
                cbSS2.setIsChecked(false, true)
            }
        }
    }

    /**
     * Maps the checked radio button id to an enum name, falling back to F_FLAG for any other id,
     * then saves it and restarts the activity. It is only attached after loadDebugFlagsValue has
     * shown the stored value, so selections made by the user are the only ones saved.
     */
    private val rgDebugFeatureFlagsValueCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { _, i ->
            val newValue = when (i) {
                binding.rbFflag.id -> DebugFeatureFlagsValue.F_FLAG.name
                binding.rbSsma.id -> DebugFeatureFlagsValue.SSMA.name
                binding.rbAuth0.id -> DebugFeatureFlagsValue.AUTH0.name
                binding.rbForceAuth.id -> DebugFeatureFlagsValue.FORCE_AUTH.name
                else -> DebugFeatureFlagsValue.F_FLAG.name
            }
            debugViewModel.saveDebugFeatureFlagsPrefValue(
                newValue
            )
            viewLifecycleOwner.lifecycleScope.launch {
                Toast.makeText(requireActivity(), UPDATE_MESSAGE, Toast.LENGTH_LONG)
                    .show()
                delay(1000)
                withContext(mainDispatcher){
                    val intent = requireActivity().intent
                    requireActivity().finish()
                    requireActivity().startActivity(intent)
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // instance lives on.
        _binding = null
    }
}
