/*
 * Shows a bottom sheet that lists stores as checkboxes and sends the checked store ids back to
 * StoreSelectorViewModel. onCreateView inflates the binding, wires the apply button and subscribes
 * to the view model's content state and navigation events. onViewCreated then tells the view model
 * the view exists. Each Data state rebuilds the checkbox list, the apply button collects checked
 * ids from the checkbox tags, and a Close event dismisses the sheet.
 */
package com.zenlavio.tekila.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.children
import com.zenlavio.tekila.databinding.BottomSheetStoreSelectorBinding
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.settings.StoreSelectorViewModel.ContentViewState
import com.zenlavio.tekila.ui.settings.StoreSelectorViewModel.NavEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreSelectorBottomSheet : BottomSheetDialogFragment() {
    // -------------------------------------------------------
    // Dependencies
    // -------------------------------------------------------

    private val viewModel: StoreSelectorViewModel by viewModel()

    // -------------------------------------------------------
    // Data
    // -------------------------------------------------------

    private var binding: BottomSheetStoreSelectorBinding by viewLifecycle()

    // -------------------------------------------------------
    // Initialization
    // -------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only after onCreateView has registered the observers, so any state the view
        // model publishes in response reaches processContentViewState.
        viewModel.onCreateView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be assigned first, because the next line reads binding.applyBtn right
        // away.
        binding = BottomSheetStoreSelectorBinding.inflate(inflater, container, false)

        binding.applyBtn.setOnClickListener { viewModel.onStoresSelected(checkedStoreIds()) }

        // Tied to viewLifecycleOwner so the observers stop when this view is destroyed, not
        // the fragment.
        viewLifecycleOwner.observeLiveData(viewModel.contentViewState, ::processContentViewState)
        viewLifecycleOwner.observeEventLiveData(viewModel.navEvent, ::processNavigation)

        return binding.root
    }

    /**
     * One CheckBox per store, tagged with the store id and checked when the store is selected.
     */
    private fun processContentViewState(viewState: ContentViewState) = when (viewState) {
        is ContentViewState.Data -> binding.checkboxContainerStores.run {
            // Clearing the old boxes makes a repeated Data state replace the list instead of
            // appending to it. For example, three stores with selectedStores holding only the
            // first id give three boxes, with only the first one checked.
            removeAllViews()
            viewState.brandstores.forEach { store ->
                addView(CheckBox(context).apply {
                    tag = store.id
                    text = store.name
                    isChecked = store.id in viewState.selectedStores
                })
            }
        }
    }

    /**
     * Ids are read back from the tags set in processContentViewState, and any child that is not a
     * CheckBox is skipped. The cast expects ids to be Strings, and toSet drops duplicates.
     */
    private fun checkedStoreIds() = binding.checkboxContainerStores.children
        .filterIsInstance<CheckBox>().filter { it.isChecked }.map { it.tag as String }.toSet()

    private fun processNavigation(navEvent: NavEvent) {
        when (navEvent) {
            NavEvent.Close -> dismiss()
        }
    }

    companion object {
        const val TAG = "StoreSelectorBottomSheet"
    }
}
