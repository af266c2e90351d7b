@file:JvmName("PrintingServiceKt")

package com.zenlavio.tekila.data.services

import android.bluetooth.BluetoothDevice

internal fun BluetoothDevice.isPrinter(): Boolean {
    // A name containing "printer" in any case is accepted before checking the device class.
    if(this.name?.lowercase()?.contains("printer") == true) return true
    val majorDeviceClass = this.bluetoothClass.majorDeviceClass
    // imaging major class (0x0600) with printer (0x0680) or uncategorized imaging (0x0600) device class
    return majorDeviceClass == 1536 && (this.bluetoothClass.deviceClass == 1664 ||
            this.bluetoothClass.deviceClass == 1536)
}
