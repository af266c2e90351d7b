/*
 * Receives the tapped row and its position just before the dialog closes.
 */
package com.zenlavio.tekila.ui.commons

fun interface ListDialogListener {
    fun onListItemClicked(item: ListDialogItem, position: Int)
}
