/*
 * Stand-in for Sunmi's printerx SDK (a device's built-in printer; not served by the package
 * registries here): only the members this app calls. The one printer it offers keeps what it is
 * asked to print in [PrinterSdk.Printer.printed].
 */
package com.sunmi.printerx

import android.content.Context
import com.sunmi.printerx.api.CommandApi
import com.sunmi.printerx.api.LineApi
import com.sunmi.printerx.api.QueryApi

class PrinterSdk private constructor() {
    interface PrinterListen {
        fun onDefPrinter(printer: Printer?)
        fun onPrinters(printers: List<Printer>)
    }

    class Printer {
        val printed = mutableListOf<String>()
        private val lineApi = LineApi(printed)
        private val commandApi = CommandApi(printed)
        private val queryApi = QueryApi()
        fun lineApi() = lineApi
        fun commandApi() = commandApi
        fun queryApi() = queryApi
    }

    private var printer: Printer? = null

    fun getPrinter(context: Context, listen: PrinterListen) {
        val current = printer ?: Printer().also { printer = it }
        listen.onDefPrinter(current)
        listen.onPrinters(listOf(current))
    }

    fun destroy() {
        printer = null
    }

    companion object {
        private val sdk = PrinterSdk()
        @JvmStatic fun getInstance() = sdk
    }
}
