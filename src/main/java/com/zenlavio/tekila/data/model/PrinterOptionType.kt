/*
 * Lists the three connection kinds: built-in, Bluetooth and network.
 */
package com.zenlavio.tekila.data.model

enum class PrinterOptionType {
    BUILT_IN, BLUETOOTH, NETWORK
}
