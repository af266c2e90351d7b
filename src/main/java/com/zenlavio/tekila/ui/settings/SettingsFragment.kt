/*
 * Renders device, partner, printer, option switches and selected stores from one content state,
 * and turns every tap into a view-model call. onCreate notifies the view model once per fragment,
 * and onCreateView wires the click handlers and then subscribes to the content state and to
 * one-off navigation events. Printer and store selection open bottom sheets on the child fragment
 * manager, and only the printer sheet reports back, through a fragment result. Store rows are
 * rebuilt from scratch on every content state, and the switches always take their checked state
 * from that state.
 */
package com.zenlavio.tekila.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zenlavio.tekila.BuildConfig
import com.zenlavio.tekila.databinding.FragmentSettingsBinding
import com.zenlavio.tekila.databinding.ViewSettingsItemBinding
import com.zenlavio.tekila.domain.model.isOpen
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.settings.SettingsViewModel.ContentViewState
import com.zenlavio.tekila.ui.settings.SettingsViewModel.NavEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : Fragment() {
    var binding: FragmentSettingsBinding by viewLifecycle()
        private set

    val viewModel: SettingsViewModel by viewModel()

    /**
     * Reached both from the select-printer button and from the ToPrinterSelector navigation event,
     * so both paths open the sheet and register the same result listener.
     */
    fun showPrinterSelector() {
        val printerSelectorSheet = PrinterSelectorBottomSheet()
        printerSelectorSheet.show(childFragmentManager, PrinterSelectorBottomSheet.TAG)
        // The listener is tied to the sheet's lifecycle, so it lives only as long as the sheet
        // does. The key must match the one the result is posted under.
        childFragmentManager.setFragmentResultListener(
            PrinterSelectorBottomSheet.MODIFIED_PRINTER_RESULT,
            printerSelectorSheet
        ) { _, _ -> viewModel.onPrintersModified() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        binding.apply {
            // Click listeners are used rather than checked-change listeners, so setting isChecked
            // in processContentViewState never fires these calls; only a real tap reaches the view
            // model.
            stopEnrollmentBtn.setOnClickListener { viewModel.onDisconnectBtn() }
            selectPrinterBtn.setOnClickListener { showPrinterSelector() }
            selectStoreBtn.setOnClickListener {
                StoreSelectorBottomSheet().show(childFragmentManager, StoreSelectorBottomSheet.TAG)
            }
            printerItem.itemActionBtn.setOnClickListener { viewModel.onPrinterActionBtn() }
            keepRingingSwitch.setOnClickListener { viewModel.onSwitchKeepRinging() }
            autoPrintSwitch.setOnClickListener { viewModel.onSwitchAutoPrint() }
            doublePrintSwitch.setOnClickListener { viewModel.onSwitchDoublePrint() }
            textSizeBig.setOnClickListener { viewModel.onSwitchTextSize() }
            // The two playground buttons share one handler and differ only in the number they
            // pass, 1 or 2.
            printBtn1.setOnClickListener { viewModel.onPlaygroundBtn(1) }
            printBtn2.setOnClickListener { viewModel.onPlaygroundBtn(2) }
        }

        with(viewLifecycleOwner) {
            observeLiveData(viewModel.contentViewState, ::processContentViewState)
            // Navigation goes through observeEventLiveData, keeping it separate from the content
            // state.
            observeEventLiveData(viewModel.navEvent, ::processNavigation)
        }

        return binding.root
    }

    /**
     * This when is an expression with only the Data branch and no else, so ContentViewState can
     * have no other subtype without breaking the compile.
     */
    private fun processContentViewState(viewState: ContentViewState) = when (viewState) {
        is ContentViewState.Data -> binding.run {
            deviceName.text = viewState.deviceName
            textPartnerName.text = viewState.partnerName
            // The version line is built from BuildConfig, for example "Versión 1.4 (14)" when the
            // name is 1.4 and the code is 14.
            textAppInfo.text = "Versión ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
            // A null printer name shows the placeholder, and the same null check picks the action
            // label below.
            printerItem.itemName.text = viewState.printerName ?: "Sin impresora"
            printerItem.itemStatus.text = if (viewState.printerConnected) "Conectada" else "Desconectada"
            // The same button selects, disconnects or reconnects, as onPrinterActionBtn does.
            printerItem.itemActionBtn.text = when {
                viewState.printerName == null -> "Seleccionar"
                viewState.printerConnected -> "Desconectar"
                else -> "Conectar"
            }
            keepRingingSwitch.isChecked = viewState.keepRinging
            autoPrintSwitch.isChecked = viewState.autoPrint
            doublePrintSwitch.isChecked = viewState.doublePrint
            textSizeBig.isVisible = viewState.showBigTextSelector
            textSizeBig.isChecked = viewState.textSizeBig
            // The container is cleared before rows are added again; otherwise two stores shown
            // across three states would leave six rows.
            storesContainer.removeAllViews()
            viewState.selectedStores.forEach { store ->
                ViewSettingsItemBinding.inflate(layoutInflater, storesContainer, true).apply {
                    itemName.text = store.name
                    itemStatus.text = if (store.isOpen()) "Abierta" else "Cerrada"
                    itemActionBtn.text = if (store.isOpen()) "Cerrar" else "Abrir"
                    // The listener captures only the store id, and the status and label come from
                    // isOpen at render time, so a change shows up only when a new state arrives.
                    itemActionBtn.setOnClickListener { viewModel.onStoreStatusSwitch(store.id) }
                }
            }
        }
    }

    private fun processNavigation(navEvent: NavEvent) {
        when (navEvent) {
            // Only the positive button calls onConfirmDisconnect; the negative button has no
            // listener and just closes the dialog.
            NavEvent.ToConfirmDisconnect -> MaterialAlertDialogBuilder(requireContext())
                .setTitle("Desconectar dispositivo")
                .setMessage("El dispositivo dejará de recibir pedidos hasta que se vuelva a emparejar.")
                .setPositiveButton("Desconectar") { _, _ -> viewModel.onConfirmDisconnect() }
                .setNegativeButton("Cancelar", null)
                .show()

            NavEvent.ToPrinterSelector -> showPrinterSelector()
            is NavEvent.ShowError -> showSnackbar(navEvent.message)
            is NavEvent.ShowMessage -> showSnackbar(navEvent.message)
        }
    }

    /**
     * The snackbar is anchored to snackbarAnchor, so it shows above that view instead of at the
     * bottom edge of the root.
     */
    private fun showSnackbar(text: String) =
        Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).setAnchorView(binding.snackbarAnchor).show()
}
