/*
 * An ESC/POS printer reached over Bluetooth, identified by the device's hardware address.
 */
package com.zenlavio.tekila.data.printing

import android.bluetooth.BluetoothDevice
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection

class BtEscPosPrinter(device: BluetoothDevice, paperWidth: Printer.PaperWidth = Printer.PaperWidth.W58_MM) :
    EscPosPrinter(BluetoothConnection(device), paperWidth) {
    override val id: String
        get() = (connection as BluetoothConnection).device.address
    override val name: String
        get() = (connection as BluetoothConnection).device.name ?: id
}
