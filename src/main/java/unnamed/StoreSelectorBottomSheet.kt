package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.zenlavio.pos.R
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreSelectorBottomSheet : BaseBottomSheetFragment() {
    // -------------------------------------------------------
    // Dependencies
    // -------------------------------------------------------

    private val viewModel: StoreSelectorViewModel by viewModel()

    // -------------------------------------------------------
    // Data
    // -------------------------------------------------------

    private var binding: StoreSelectorBinding by viewBinding()

    // -------------------------------------------------------
    // Initialization
    // -------------------------------------------------------

    override fun onViewCreated(view: View) {
        with(viewModel) {
            // Retrieve the stores from the selected store setting
            val selectedStoreSetting = settingsRepository.selectedStoreSettings.bubble().firstOrNull()
            // A missing setting or value falls back to an empty list.
            val stores = selectedStoreSetting?.value()?.stores ?: emptyList()

            // With no stores, only the error event is published and no stores are applied.
            if (stores.isEmpty()) {
                mutableNavEvent.publishEvent(ErrorEvent(NoStoresError))
                return
            }

            mutableContentViewState.publishEvent(ApplyStoresEvent(stores, settingsRepository.selectedStores()))
        }
    }

    override fun setupViews(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_store_selector, container, false)
        // Id of the view currently looked up, reported when it is missing
        var id = R.id.apply_btn
        run {
            // Each id is set before its lookup, so a null result ends run with id naming that
            // missing view.
            val applyBtn = ViewBindings.findChildViewById<MaterialButton>(view, R.id.apply_btn) ?: return@run
            id = R.id.checkbox_child_1
            ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox_child_1) ?: return@run
            id = R.id.checkbox_child_2
            ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox_child_2) ?: return@run
            id = R.id.checkbox_child_3
            ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox_child_3) ?: return@run
            id = R.id.checkbox_child_4
            ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox_child_4) ?: return@run
            id = R.id.checkbox_container_stores
            val checkboxContainerStores =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.checkbox_container_stores) ?: return@run
            id = R.id.order_title
            ViewBindings.findChildViewById<TextView>(view, R.id.order_title) ?: return@run

            // The layout root must be a LinearLayout or this cast throws; the checkboxes and title
            // are only checked for presence.
            binding = StoreSelectorBinding(view as LinearLayout, applyBtn, checkboxContainerStores)

            binding.applyBtn.setOnClickListener { viewModel.onDoneClick() }

            // Tied to viewLifecycleOwner so the observers stop when this view is destroyed, not
            // the fragment.
            observe(viewLifecycleOwner, viewModel.contentViewState, ::processContentViewState)
            observeEvents(viewLifecycleOwner, viewModel.navEvent, ::processNavigation)

            return binding.root
        }
        // Reached only when a lookup came back null; id then names the first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
