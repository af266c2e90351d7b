package com.zenlavio.tekila.ui.settings

import com.zenlavio.tekila.data.model.PrinterOption
import com.zenlavio.tekila.data.model.PrinterOptionType

/**
 * Only Bluetooth options get a suffix, e.g. "X" becomes "X - Bluetooth".
 */
internal fun PrinterOption.getComposedName(): String = when (type) {
    PrinterOptionType.BUILT_IN -> name
    PrinterOptionType.BLUETOOTH -> "$name - Bluetooth"
    PrinterOptionType.NETWORK -> name
}
