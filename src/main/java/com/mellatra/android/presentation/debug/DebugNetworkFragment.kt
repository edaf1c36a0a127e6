/*
 * Shows network output as a scrolling text dump. onViewCreated calls logcatOkHttpOutput on the
 * activity-scoped LogcatViewModel, then passes okHttpOutPut and the view lifecycle owner to
 * ObserverWhileStartedImpl. Its callback appends each value as a new line and scrolls to the end.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.debug

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentDebugTextDumpBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DebugNetworkFragment : Hilt_DebugNetworkFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.DEBUG_NETWORK

    /**
     * activityViewModels gives every fragment of the host activity the same instance, so it
     * outlives this fragment's view.
     */
    private val logcatViewModel: LogcatViewModel by activityViewModels()

    private var _binding: FragmentDebugTextDumpBinding? = null
    /**
     * The !! throws if the binding is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bind to layout
        _binding = FragmentDebugTextDumpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val debugDumpTextView = binding.debugDumpTextView

        // Setup scrolling for traffic info view
        debugDumpTextView.movementMethod = ScrollingMovementMethod()

        // setup okHTTP output string
        logcatViewModel.logcatOkHttpOutput()

        // Observe okHTTP output and update view when received
        ObserverWhileStartedImpl(viewLifecycleOwner, logcatViewModel.okHttpOutPut) {
            debugDumpTextView.text = "${debugDumpTextView.text}$it\n"
            // Posting defers the scroll until after the next layout pass, so layout and lineCount
            // already include the newly appended line.
            debugDumpTextView.post {
                // getLineTop(lineCount) is the bottom edge of the text. With 1200 px of text in a
                // 400 px view, it scrolls to 800. With 300 px of text, -100 is clamped to 0.
                debugDumpTextView.scrollTo(0,
                    (debugDumpTextView.layout.getLineTop(debugDumpTextView.lineCount) -
                        debugDumpTextView.height).coerceAtLeast(0))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops view references once the view is gone, while the fragment
        // itself may live on.
        _binding = null
    }
}
