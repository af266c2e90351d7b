/*
 * Runs a full-screen enrollment dialog that cannot be cancelled and is driven by
 * EnrollmentViewModel. onCreateView inflates the binding, wires the retry button and registers
 * observers before returning the root; onViewCreated then tells the view model the view exists.
 * Each content state shows one matching group of widgets and fills its text, and a Close
 * navigation event dismisses the dialog.
 */
package com.zenlavio.tekila.ui.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.zenlavio.tekila.R
import com.zenlavio.tekila.databinding.FragmentEnrollmentBinding
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.ContentViewState
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.ContentViewState.Enrolling
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.ContentViewState.Error
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.ContentViewState.Loading
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.ContentViewState.NoNetwork
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel.NavEvent
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class EnrollmentDialogFragment : DialogFragment() {

    private val viewModel: EnrollmentViewModel by viewModel()

    private var binding: FragmentEnrollmentBinding by viewLifecycle()

    override fun getTheme() = R.style.DialogFullScreen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View  {
        // setupUI and setupObservers below read the binding, so they must run after this
        // assignment.
        binding = FragmentEnrollmentBinding.inflate(inflater, container, false)

        setupUI()
        setupObservers()

        // Back presses and outside taps do not dismiss the dialog, so here it closes only through
        // NavEvent.Close.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has registered the observers.
        viewModel.onCreateView()
    }

    private fun setupObservers() {
        // Observers are tied to the view's lifecycle rather than the fragment's, so they stop when
        // the view is destroyed.
        with(viewLifecycleOwner) {
            observeLiveData(viewModel.contentViewState, ::processContentViewState)
            observeEventLiveData(viewModel.navEvent, ::processNavigation)
        }
    }

    private fun setupUI() {
        binding.retryBtn.setOnClickListener { viewModel.retryEnrollment() }
    }

    private fun processContentViewState(viewState: ContentViewState) {
        // Every visibility flag is a type check, so only the widgets for the current state are
        // shown; the error text and the retry button share the Error case.
        binding.progressBar.isVisible = viewState is Loading
        binding.enrollingContainer.isVisible = viewState is Enrolling
        binding.retryBtn.isVisible = viewState is Error
        binding.textErrorBinding.isVisible = viewState is Error
        binding.textNoNetwork.isVisible = viewState is NoNetwork

        // Text is set only for states that carry data; Loading and NoNetwork are matched as
        // objects and have nothing to fill.
        when (viewState) {
            is Enrolling -> binding.textBindingCode.text = viewState.code
            is Error -> binding.textErrorBinding.text = viewState.message
            Loading,
            NoNetwork -> Unit
        }
    }

    private fun processNavigation(event: NavEvent) {
        when (event) {
            NavEvent.Close -> dismiss()
        }
    }
}
