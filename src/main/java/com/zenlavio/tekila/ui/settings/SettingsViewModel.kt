/*
 * Backs a settings screen by keeping a single Data state in LiveData and sending one-off NavEvents
 * wrapped in Event for dialogs, navigation and toasts. Once observeDevice runs, the state is
 * rebuilt from the device status, identity and settings flows, together with the printer values
 * read from the printing service at that moment. Printer changes do not come through those flows,
 * so onPrintersModified patches only the printer fields. Switch handlers call the interactor or
 * the printing service and report the new setting as a Spanish message.
 */
package com.zenlavio.tekila.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.data.printing.Printer
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import com.zenlavio.tekila.domain.model.Brandstore
import com.zenlavio.tekila.domain.model.DeviceStatus
import com.zenlavio.tekila.domain.model.DeviceSettings
import com.zenlavio.tekila.domain.model.IdentityStatus
import com.zenlavio.tekila.domain.model.OrderType
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event
import com.zenlavio.tekila.ui.settings.SettingsViewModel.ContentViewState.Data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

class SettingsViewModel(
    private val deviceInteractor: DeviceInteractor,
    private val printingInteractor: PrintingInteractor,
    private val printingService: PrintingService
) : BaseViewModel() {

    /**
     * Data is the only subtype, so the `is Data` check in onPrintersModified fails only while the
     * value is null.
     */
    sealed class ContentViewState {
        data class Data(
            val isEnrolled: Boolean,
            val deviceName: String,
            val partnerName: String,
            val printerName: String?,
            val printerConnected: Boolean,
            val selectedStores: List<Brandstore>,
            val keepRinging: Boolean,
            val autoPrint: Boolean,
            val doublePrint: Boolean,
            val showBigTextSelector: Boolean,
            val textSizeBig: Boolean
        ) : ContentViewState()
    }

    sealed class NavEvent {
        data object ToConfirmDisconnect: NavEvent()
        data object ToPrinterSelector: NavEvent()
        data class ShowError(val message: String) : NavEvent()
        data class ShowMessage(val message: String) : NavEvent()
    }

    /**
     * Only isEnrolled is read from the device right away. Every other field keeps this placeholder
     * until the combined flow first emits.
     */
    private val mutableContentViewState = MutableLiveData<ContentViewState>(
        Data(
            isEnrolled = deviceInteractor.status is DeviceStatus.Enrolled,
            deviceName = "unknown",
            partnerName = "unknown",
            printerName = null,
            printerConnected = false,
            selectedStores = emptyList(),
            keepRinging = false,
            autoPrint = false,
            doublePrint = false,
            showBigTextSelector = false,
            textSizeBig = false
        )
    )

    val contentViewState: LiveData<ContentViewState> = mutableContentViewState

    /**
     * Values are set with postValue. If several posts happen before the main thread runs,
     * observers get only the last one, so one event can replace another.
     */
    private val mutableNavEvent: MutableLiveData<Event<NavEvent>> = MutableLiveData()
    val navEvent: LiveData<Event<NavEvent>> = mutableNavEvent

    /**
     * Starts the one collection of the device flows; a later call, from a recreated screen, adds
     * none.
     */
    fun onCreate() = startOnce(::observeDevice)

    fun onDisconnectBtn() {
        mutableNavEvent.postValue(Event(NavEvent.ToConfirmDisconnect))
    }

    fun onConfirmDisconnect() {
        deviceInteractor.clearDevice()
    }

    /**
     * The action depends on the printer state. With no printer it opens the selector. With a
     * connected printer it disconnects and refreshes the state. With a printer that is not
     * connected it tries to connect, refreshing the state on success and showing an error
     * otherwise.
     */
    fun onPrinterActionBtn() {
        val activePrinter = printingService.activePrinter
        if (activePrinter == null) {
            mutableNavEvent.postValue(Event(NavEvent.ToPrinterSelector))
        } else if (activePrinter.isConnected()) {
            printingService.clearSelectedPrinter()
            onPrintersModified()
        } else if (printingService.connectSelectedPrinter()) {
            onPrintersModified()
        } else {
            val e = NavEvent.ShowError("No se ha podido conectar con la impresora. Asegúrate de que esté encendida y conectada")
            mutableNavEvent.postValue(Event(e))
        }
    }

    fun onStoreStatusSwitch(storeId: String) {
        // The launch uses the view model's own context, so it ends with the view model. A failed
        // toggle is only logged, and the screen gets no message.
        CoroutineScope(coroutineContext).launch {
            try {
                deviceInteractor.toggleSelectedStoreStatus(storeId)
            } catch (error: Throwable) {
                Timber.e(error)
            }
        }
    }

    /**
     * Copies the printer fields onto the current Data and keeps the device fields from the last
     * flow emission. It returns without change while the value is null.
     */
    fun onPrintersModified() {
        val contentViewState = this.mutableContentViewState.value
        if (contentViewState !is Data) {
            return
        }
        mutableContentViewState.postValue(
            contentViewState.copy(
                printerName = printingService.printerName,
                printerConnected = printingService.printerConnected,
                showBigTextSelector = printingService.allowsBigText,
                textSizeBig = printingService.textSize == Printer.TextSize.BIG
            )
        )
    }

    fun onSwitchKeepRinging() {
        // The switch returns the new value, and the message is chosen from it. For example, true
        // gives the keep-ringing text. The state's keepRinging changes only when the settings flow
        // emits again.
        val on = deviceInteractor.switchKeepRinging()
        val s = if (on) "La notificación de pedidos seguirá sonando hasta que se toque la pantalla"
                else "La notificación de pedidos sonará una sola vez por pedido."

        mutableNavEvent.postValue(Event(NavEvent.ShowMessage(s)))
    }

    fun onSwitchAutoPrint() {
        val on = deviceInteractor.switchAutoPrint()
        val s = if (on) "Los pedidos se imprimirán automáticamente al recibirlos"
                else "Los pedidos solo se imprimirán utilizando el boton de impresión"

        mutableNavEvent.postValue(Event(NavEvent.ShowMessage(s)))
    }

    fun onSwitchDoublePrint() {
        val on = deviceInteractor.switchDoublePrint()
        val s = if (on) "La acción de imprimir realizará impresiones por duplicado"
                else "La acción de imprimir imprimirá una sola vez"

        mutableNavEvent.postValue(Event(NavEvent.ShowMessage(s)))
    }

    fun onSwitchTextSize() {
        // The when needs no else because it covers both TextSize values. The state's textSizeBig
        // stays as it is until onPrintersModified runs or the flow emits.
        val s = when(printingService.switchTextSize()) {
            Printer.TextSize.BIG -> "grande"
            Printer.TextSize.NORMAL -> "normal"
        }

        mutableNavEvent.postValue(Event(NavEvent.ShowMessage("Se imprimirán los pedidos con texto $s")))
    }

    fun onPlaygroundBtn(number: Int) {
        // Any number other than 1, 2 or 3 prints nothing.
        when (number) {
            1 -> printingInteractor.printDemoOrder(OrderType.DELIVERY)
            2 -> printingInteractor.printDemoOrder(OrderType.COLLECTION)
            3 -> printingInteractor.printDemoOrder(OrderType.TABLE)
        }
    }

    private fun observeDevice() {
        // combine emits nothing until all three flows have emitted at least once. After that, an
        // emission from any of them rebuilds the full Data using the latest value of each.
        combine(
            deviceInteractor.observeStatus(),
            deviceInteractor.observeIdentity(),
            deviceInteractor.observeSettings()
        ) { status: DeviceStatus, identity: IdentityStatus, settings: DeviceSettings ->
            val isEnrolled = status is DeviceStatus.Enrolled
            // A null device identity or partner identity falls back to "unknown".
            val deviceName = identity.deviceIdentity?.deviceName ?: "unknown"
            val partnerName = identity.deviceIdentity?.partnerIdentity?.name ?: "unknown"

            // These printer values are read each time one of the three flows emits, not when the
            // printer itself changes.
            val printerName = printingService.printerName
            val connected = printingService.printerConnected

            val selectedStores = identity.selectedStores

            val keepRinging = settings.keepRinging
            val autoPrint = settings.autoPrint
            val doublePrint = settings.doublePrint

            val showBigText = printingService.allowsBigText
            val bigText = printingService.textSize == Printer.TextSize.BIG

            Data(
                isEnrolled = isEnrolled,
                deviceName = deviceName,
                partnerName = partnerName,
                printerName = printerName,
                printerConnected = connected,
                selectedStores = selectedStores,
                keepRinging = keepRinging,
                autoPrint = autoPrint,
                doublePrint = doublePrint,
                showBigTextSelector = showBigText,
                textSizeBig = bigText
            )
        }.onEach {
            mutableContentViewState.postValue(it)
        }.catch {
            Timber.e(it)
        }.launchIn(this)
    }
}
