/*
 * Holds one selectable printer, with its identity, connection type, selection state and paper
 * flag.
 */
package com.zenlavio.tekila.data.model

data class PrinterOption(
    val name: String,
    val id: String,
    val type: PrinterOptionType,
    val selected: Boolean,
    val requiresPaperSelection: Boolean
)
