/*
 * Shows the running build and its back-end settings as plain text in one text view. The view model
 * belongs to the hosting activity, so this tab reads the same instance as the activity's other
 * fragments. The text is built in a coroutine tied to the view, once for each new view.
 */
package com.mellatra.android.presentation.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentDebugTextDumpBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The "Environment" tab of the debug screen: which build runs and which servers and back-end
 * generations (SS2 remote configuration, its debug override, the authentication mode) it uses.
 */
@AndroidEntryPoint
class DebugEnvironmentFragment : Hilt_DebugEnvironmentFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.DEBUG_ENVIRONMENT

    /**
     * Shared with the hosting activity, so values set elsewhere in the debug screen are visible
     * here.
     */
    private val debugViewModel: DebugViewModel by activityViewModels()

    private var _binding: FragmentDebugTextDumpBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDebugTextDumpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed and
        // runs again for each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            val context = requireContext()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val ss2 = debugViewModel.getSS2RemoteConfigs()
            // Each line has its own fallback: an unset property shows "built-in hosts", null
            // configs show "not loaded", a null override shows false, and an empty flag string
            // shows "default". For versionName "1.2.3" and long code 45, the line reads "Version:
            // 1.2.3 (45)".
            val lines = listOf(
                "Application: ${context.packageName}",
                "Version: ${packageInfo.versionName} (${PackageInfoCompat.getLongVersionCode(packageInfo)})",
                "Server: ${System.getProperty(BACKEND_URL_PROPERTY) ?: "built-in hosts"}",
                "SS2 remote configs: " + (ss2?.let {
                    "global=${it.global} location=${it.location} menu=${it.menu} order=${it.order} " +
                        "payment=${it.payment} customer=${it.customer}"
                } ?: "not loaded"),
                "SS2 debug override: ${debugViewModel.getDebugSS2PerfValue() ?: false}",
                "Authentication mode: ${debugViewModel.getDebugFeatureFlagsValue().ifEmpty { "default" }}"
            )
            // Goes through _binding rather than binding, so a binding that has been cleared skips
            // the write instead of throwing.
            _binding?.debugDumpTextView?.text = lines.joinToString("\n")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold a destroyed view tree.
        _binding = null
    }

    companion object {
        /**
         * Name of the JVM system property whose value, when set, is shown as the server.
         */
        private const val BACKEND_URL_PROPERTY = "mellatra.backend.url"
    }
}
