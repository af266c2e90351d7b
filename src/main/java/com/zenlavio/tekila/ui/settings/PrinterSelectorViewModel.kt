/*
 * Lets the user choose a printer and, where needed, a paper width, and reports the outcome through
 * two LiveData streams. refreshData fills the content state from printingService. Selecting an
 * option either saves it at once and closes, or first posts a paper-width step. That step ends in
 * onPaperOptionSelected, which saves the printer together with the width. Network printers are
 * built from typed address fields and take the same paper-width route.
 */
package com.zenlavio.tekila.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.data.model.PrinterOption
import com.zenlavio.tekila.data.model.PrinterOptionType
import com.zenlavio.tekila.data.printing.Printer
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event

class PrinterSelectorViewModel(
        private val printingService: PrintingService
) : BaseViewModel() {

    /**
     * Data always holds a non-empty list, because refreshData posts Empty instead of an empty
     * Data.
     */
    sealed class ContentViewState {
        data class Data(val printers: List<PrinterOption>) : ContentViewState()
        data object Empty : ContentViewState()
    }

    sealed class NavEvent {
        data class SelectPaperWidth(val option: PrinterOption) : NavEvent()
        data class ShowError(val message: String) : NavEvent()
        /**
         * Every Close posted by this view model carries true.
         */
        data class Close(val modified: Boolean) : NavEvent()
    }

    private val _contentViewState = MutableLiveData<ContentViewState>()
    val contentViewState: LiveData<ContentViewState> = _contentViewState
    private val _navEvent = MutableLiveData<Event<NavEvent>>()
    val navEvent: LiveData<Event<NavEvent>> = _navEvent

    /**
     * Without Bluetooth permission nothing is posted, so the content state stays unset until
     * refreshData is called.
     */
    fun onCreateView(btPermission: Boolean) {
        if (btPermission) refreshData()
    }

    fun refreshData() {
        val printers = printingService.getPrinterOptions(false)
        if (printers.isEmpty()) {
            _contentViewState.postValue(ContentViewState.Empty)
        } else {
            _contentViewState.postValue(ContentViewState.Data(printers))
        }
    }

    fun onPrinterSelected(printer: PrinterOption) {
        // Options that need a paper width are saved only later, in onPaperOptionSelected; all
        // others are saved here before closing.
        if (printer.requiresPaperSelection) {
            _navEvent.postValue(Event(NavEvent.SelectPaperWidth(printer)))
        } else {
            printingService.selectPrinter(printer)
            _navEvent.postValue(Event(NavEvent.Close(true)))
        }
    }

    fun onPaperOptionSelected(printer: PrinterOption, paperWidth: Printer.PaperWidth) {
        // When the save fails, an error is posted only for BLUETOOTH or NETWORK options, and any
        // other type gets no event at all.
        if (printingService.selectPrinter(printer, paperWidth)) {
            _navEvent.postValue(Event(NavEvent.Close(true)))
        } else {
            if (printer.type == PrinterOptionType.BLUETOOTH)
                _navEvent.postValue(Event(NavEvent.ShowError("No se ha podido conectar con la impresora. Asegúrate de que esté encendida y cerca del dispositivo e inténtalo de nuevo.")))
            if (printer.type == PrinterOptionType.NETWORK)
                _navEvent.postValue(Event(NavEvent.ShowError("No se ha podido conectar con la impresora. Asegúrate de que esté encendida y de que los datos de conexión sean correctos e inténtalo de nuevo.")))
        }
    }

    fun onNetworkPrinterSelected(ip: String?, port: String?) {
        // Blank input falls back to the default address and raw printing port
        val host = if (ip.isNullOrBlank()) "192.168.1.100" else ip
        val printerPort = if (port.isNullOrBlank()) "9100" else port
        val output = PrinterOption(
                name = "En red - " + host,
                id = host + ":" + printerPort,
                type = PrinterOptionType.NETWORK,
                selected = false,
                requiresPaperSelection = true
        )

        // The network option is not saved here; it is saved only if onPaperOptionSelected later
        // succeeds.
        _navEvent.postValue(Event(NavEvent.SelectPaperWidth(output)))
    }
}
