/*
 * Keeps one active receipt printer in memory (Sunmi built-in, Bluetooth ESC/POS or network
 * ESC/POS) and saves the choice, paper width and text size in SharedPreferences so they survive
 * restarts. Construction runs preloadPrinter right away. It rebuilds the saved option through
 * selectPrinter, or falls back to a default printer. Callers read the printer through
 * activePrinter, which pushes the saved text size into it on each read. A selection is saved as a
 * type prefix plus an id, and retrievePrinterOption reverses that encoding.
 */
package com.zenlavio.tekila.data.services

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import com.zenlavio.tekila.data.model.PrinterOption
import com.zenlavio.tekila.data.model.PrinterOptionType
import com.zenlavio.tekila.data.printing.BluetoothPermissionsHelper
import com.zenlavio.tekila.data.printing.BtEscPosPrinter
import com.zenlavio.tekila.data.printing.NetworkEscPosPrinter
import com.zenlavio.tekila.data.printing.Printer
import com.zenlavio.tekila.data.printing.Printer.PaperWidth
import com.zenlavio.tekila.data.printing.SunmiPrinterX
import timber.log.Timber

class PrintingService(
    private val context: Context,
    private val sharedPrefs: SharedPreferences
) {
    /**
     * Set only by loadDefaultPrinter, selectPrinter and clearSelectedPrinter; null means no
     * printer is available.
     */
    private var printer: Printer? = null

    init {
        // Construction already creates a printer and tries to connect it before any caller uses
        // this service.
        preloadPrinter()
    }

    companion object {
        /**
         * Only an exact match of the manufacturer and one of these three device names returns
         * true; any other model returns false.
         */
        fun isSunmiWithPrinter(): Boolean =
            Build.MANUFACTURER == "SUNMI" && (Build.DEVICE == "V2" || Build.DEVICE == "V2_PRO" || Build.DEVICE == "V2s")

        /**
         * Holds a prefix plus an id, such as "bt_" followed by a Bluetooth address.
         */
        const val PRINTER_ID_KEY = "printer_id:key"
        const val PAPER_WIDTH_KEY = "paper_width:key"
        /**
         * Holds a TextSize enum name, which retrieveTextSize reads back with valueOf.
         */
        const val TEXT_SIZE_KEY = "text_size:key"
    }

    /**
     * Reads through activePrinter, so setup runs as a side effect; null when no printer is loaded.
     */
    val printerName: String? get() = activePrinter?.let { it.name + " - " + it.paper }

    val printerConnected: Boolean get() = activePrinter?.isConnected() ?: false

    /**
     * Big text is allowed only on 80 mm paper, and false when no printer is loaded.
     */
    val allowsBigText: Boolean get() = activePrinter?.paper == Printer.PaperWidth.W80_MM

    /**
     * Calling setup on every read means a size changed by switchTextSize applies on the next
     * access without reconnecting.
     */
    val activePrinter: Printer? get() {
        printer?.setup(retrieveTextSize())
        return printer
    }

    /**
     * Reads the field directly, so setup is not called.
     */
    fun getPrinterStatus() = printer?.getStatus() ?: "NO-PRINTER"

    /**
     * Attempts to load previously selected printer. If not, then
     * a default printer will be loaded into memory.
     */
    private fun preloadPrinter() {
        val printerOption = retrievePrinterOption()
        // Missing or unreadable paper width defaults to 58 mm. Passing true keeps the saved
        // printer in memory even when its connection fails.
        printerOption?.let { selectPrinter(printerOption, retrievePaperWidth() ?: PaperWidth.W58_MM, true ) }
        // Runs only when selectPrinter assigned nothing, for example when the saved Bluetooth
        // device is no longer bonded or the stored id has an unknown prefix.
        printer ?: loadDefaultPrinter()  // load default printer if nothing is present
    }

    /**
     * Loads default printer into memory.
     */
    private fun loadDefaultPrinter() {
        if (isSunmiWithPrinter()) {
            // on a sunmi device with built-in printer, load it into memory
            printer = SunmiPrinterX(context)
            printer!!.connect()
        } else {
            val printers = getBtPrinters()
            if (printers.isNotEmpty()) {
                // on a device that has bt printers, load the first one into memory
                try {
                    // Uses the constructor's default paper width, and this default choice is not
                    // written to preferences.
                    printer = BtEscPosPrinter(printers.first())
                    printer!!.connect()
                } catch (e: Throwable) { Timber.e(e) }
            }
        }
    }

    /**
     * Disconnects and deselects current printer
     */
    fun clearSelectedPrinter() {
        // Disconnects before dropping the reference. Text size is kept, but the next construction
        // falls back to the default printer.
        printer?.disconnect()
        printer = null
        sharedPrefs.edit {
            remove(PRINTER_ID_KEY)
            remove(PAPER_WIDTH_KEY)
        }
    }

    /**
     * Connects to current printer, if any.
     */
    fun connectSelectedPrinter(): Boolean {
        // Returns true when no printer is loaded, since nothing is attempted.
        try {
            printer?.let {
                it.connect()
            }
        } catch (e: Throwable) {
            Timber.e(e)
            return false
        }
        return true
    }

    /**
     * Selects printer option, loads into memory and stores printer option
     * for later retrieval.
     */
    fun selectPrinter(option: PrinterOption, paperWidth: PaperWidth = PaperWidth.W58_MM,keepOnConnectionFailure: Boolean = false): Boolean {
        // The Sunmi id is checked before the option type, so it wins whatever type the option
        // carries.
        val newPrinter = if (option.id == SunmiPrinterX.PRINTER_ID) {
            SunmiPrinterX(context)
        } else if (option.type == PrinterOptionType.BLUETOOTH) {
            // Only bonded devices are searched, so an unbonded device or missing permission gives
            // null and the method returns false.
            val btDevice = getBtDevices().find { it.address == option.id }
            btDevice?.let {
                try {
                    BtEscPosPrinter(it, paperWidth)
                } catch (e: Throwable) {
                    Timber.e(e)
                    null
                }
            }
        } else if (option.type == PrinterOptionType.NETWORK) {
            val address = option.id.substringBefore(":")
            val port =  option.id.substringAfter(":").toInt()
            try {
                NetworkEscPosPrinter(address, port, paperWidth)
            } catch (e: Throwable) {
                Timber.e(e)
                null
            }
        } else {
            null
        }

        newPrinter?.let {
            try {
                // The new printer connects before the old one is disconnected, so a failed connect
                // leaves the current printer untouched.
                it.connect()
                this.printer?.disconnect()
                this.printer = it
                // The choice is saved only after a successful connect.
                storePrinterOption(option, paperWidth)
                return true
            } catch (e: Throwable) {
                Timber.e(e)
                // The unconnected printer replaces the current one but is not saved.
                if( keepOnConnectionFailure ) {
                    this.printer?.disconnect()
                    this.printer = it
                }
                return false
            }
        }
        return false
    }

    /**
     * Switches current text size between normal and big
     */
    fun switchTextSize(): Printer.TextSize {
        // Toggles the saved size, e.g. BIG becomes NORMAL, and saves the new value at once.
        val currentTextSize = retrieveTextSize()
        val newTextSize = when (currentTextSize) {
            Printer.TextSize.NORMAL -> Printer.TextSize.BIG
            Printer.TextSize.BIG -> Printer.TextSize.NORMAL
        }
        storeTextSize(newTextSize)
        return newTextSize
    }

    /**
     * Retrieves text size
     */
    val textSize get() = retrieveTextSize()

    /**
     * Retrieves a list of printer options. If a a printer option is the current
     * selected option, it will be flagged as selected.
     */
    fun getPrinterOptions(allBtDevices: Boolean = false): List<PrinterOption> {
        // Built-in comes first, then Bluetooth; network printers are never listed here.
        val printerOptions = mutableListOf<PrinterOption>()

        if (isSunmiWithPrinter()) {
            printerOptions.add(
                PrinterOption(
                    SunmiPrinterX.PRINTER_NAME,
                    SunmiPrinterX.PRINTER_ID,
                    PrinterOptionType.BUILT_IN,
                    selected = printer?.id == SunmiPrinterX.PRINTER_ID,
                    requiresPaperSelection = false,
                )
            )
        }

        // Passing true lists every bonded device, not only those that isPrinter accepts.
        val bluetooth = if( allBtDevices ) getBtDevices() else getBtPrinters()
        bluetooth.forEach {
            printerOptions.add(
                PrinterOption(
                    it.name ?: it.address,
                    it.address,
                    PrinterOptionType.BLUETOOTH,
                    selected = printer?.id == it.address,
                    requiresPaperSelection = true
                )
            )
        }
        return printerOptions
    }

    /**
     * Retrieves bluetooth devices that are flagged as printers.
     */
    private fun getBtPrinters(): List<BluetoothDevice> =
        getBtDevices().filter { it.isPrinter() }

    /**
     * Retrieves bonded bluetooth devices, or none without bluetooth permission.
     */
    private fun getBtDevices(): List<BluetoothDevice> {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Without permission the result is empty, and the adapter is never touched.
        if (!BluetoothPermissionsHelper.hasBluetoothPermission(context)) {
            return emptyList()
        }

        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.bondedDevices?.toList()
            ?: emptyList()
    }

    /**
     * Updates the selected text size preference.
     */
    private fun storeTextSize(textSize: Printer.TextSize) {
        sharedPrefs.edit {
            putString(TEXT_SIZE_KEY, textSize.name)
            // commit writes synchronously before the edit block finishes.
            commit()
        }
    }

    /**
     * Reads the selected text size preference.
     */
    private fun retrieveTextSize(): Printer.TextSize {
        val textSize = sharedPrefs.getString(TEXT_SIZE_KEY, null)
            ?: return Printer.TextSize.NORMAL
        // valueOf throws if the stored string is not a TextSize name.
        return Printer.TextSize.valueOf(textSize)
    }

    /**
     * Updates the selected printer id preference.
     */
    private fun storePrinterOption(printerOption: PrinterOption, paperWidth: PaperWidth) {
        val printerPrefix = when (printerOption.type) {
            PrinterOptionType.BUILT_IN -> "bi_"
            PrinterOptionType.BLUETOOTH -> "bt_"
            PrinterOptionType.NETWORK -> "nt_"
        }
        sharedPrefs.edit {
            putString(PRINTER_ID_KEY, printerPrefix + printerOption.id)
            putString(PAPER_WIDTH_KEY, paperWidth.name)
            commit()
        }
    }

    /**
     * Reads the selected printer id preference, if any.
     */
    private fun retrievePrinterOption(): PrinterOption? {
        val printerId = sharedPrefs.getString(PRINTER_ID_KEY, null) ?: return null
        return if (printerId.startsWith("bi_")) {
            PrinterOption("", printerId.substring(3), PrinterOptionType.BUILT_IN, false, false)
        } else if (printerId.startsWith("bt_")) {
            PrinterOption("", printerId.substring(3), PrinterOptionType.BLUETOOTH, false, false)
        } else if (printerId.startsWith("nt_")) {
            val id =  printerId.substring(3)
            val address = id.substringBefore(":")
            PrinterOption("En red - $address", id, PrinterOptionType.NETWORK, false, false)
        } else {
            null
        }
    }

    /**
     * Reads the selected printer paper width, if any.
     */
    private fun retrievePaperWidth(): PaperWidth? {
        val value = sharedPrefs.getString(PAPER_WIDTH_KEY, null) ?: return null
        return try {
            // An unknown name gives null, which preloadPrinter turns into 58 mm.
            PaperWidth.valueOf(value)
        } catch (e: Throwable) {
            null
        }
    }
}

internal fun BluetoothDevice.isPrinter(): Boolean {
    // The name match ignores case, e.g. "Thermal Printer" returns true before the device class is
    // checked.
    if(this.name?.lowercase()?.contains("printer") == true) return true
    val majorDeviceClass = this.bluetoothClass.majorDeviceClass
    // imaging major class (0x0600) with printer (0x0680) or uncategorized imaging (0x0600) device class
    return majorDeviceClass == BluetoothClass.Device.Major.IMAGING &&
            (this.bluetoothClass.deviceClass == 1664 || this.bluetoothClass.deviceClass == 1536)
}
