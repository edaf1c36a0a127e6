/*
 * Shows the feature flags as a list and writes them back on save. Once the view exists, a
 * coroutine loads the flags from the view model and fills either a RecyclerView or an empty
 * message. The loaded list is kept in flagList and shared with the save button's listener. A save
 * tap sends each flag to the view model in turn and then finishes the host activity.
 */
package com.mellatra.android.presentation.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.featureflag.Feature
import com.mellatra.android.databinding.FragmentFeatureBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class FeatureFlagFragment : Hilt_FeatureFlagFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * after it is destroyed.
     */
    private var _binding: FragmentFeatureBinding? = null

    /**
     * Assigned only once the load coroutine resumes, so the save listener must check isInitialized
     * before using it.
     */
    lateinit var flagList: List<Feature>

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.FEATURE_FLAGS
    internal val featureFlagViewModel: FeatureFlagViewModel by viewModels<FeatureFlagViewModel>()

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFeatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the view's lifecycle, so loading is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flagList = featureFlagViewModel.getFeatureFlags()
            setupFlags(flagList)
        }
        binding.closeButton.setOnClickListener {
            findNavController().popBackStack(R.id.home_fragment, false)
        }
        binding.featureFlagSaveButton.setOnClickListener {
            if (!::flagList.isInitialized) return@setOnClickListener
            lifecycleScope.launch {
                // Each update is joined before the next starts, so the activity finishes only
                // after all of them end.
                for (feature in flagList) {
                    featureFlagViewModel.updateFeatureFlags(feature).join()
                }
                activity?.finish()
            }
        }
    }

    private fun setupFlags(flagList: List<Feature>) {
        viewLifecycleOwner.lifecycleScope.launch {
            with(binding) {
                if (flagList.isNotEmpty()) {
                    hide(noFlags)
                    show(featureFlagsRecyclerView)
                    featureFlagsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val adapter = FeatureFlagAdapter(requireContext(), flagList)
                    featureFlagsRecyclerView.adapter = adapter
                } else {
                    // With no flags the save button is hidden too, since there is nothing to write
                    // back.
                    hide(featureFlagsRecyclerView)
                    hide(featureFlagSaveButton)
                    show(noFlags)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
