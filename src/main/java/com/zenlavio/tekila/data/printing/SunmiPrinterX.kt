/*
 * Drives a Sunmi printer through the PrinterX SDK. connect() asks the SDK for the default printer,
 * and the callback stores it, reads its paper width and sends a raw ESC command. While
 * selectPrinter is null, each print call finds a null LineApi through the safe calls and prints
 * nothing. Bold state lives in boldMode and is applied per printed line. Column rows are laid out
 * by PrinterTextHelper and then emitted through printLine().
 */
package com.zenlavio.tekila.data.printing

import android.content.Context

import com.sunmi.printerx.PrinterSdk
import com.sunmi.printerx.api.CommandApi
import com.sunmi.printerx.api.LineApi
import com.sunmi.printerx.enums.Align
import com.sunmi.printerx.enums.DividingLine
import com.sunmi.printerx.enums.PrinterInfo
import com.sunmi.printerx.style.BaseStyle
import com.sunmi.printerx.style.TextStyle

import timber.log.Timber

class SunmiPrinterX(val context: Context) : Printer {

    /**
     * Read by getStyle() on each printLine(), so setBold() only affects lines printed afterwards;
     * headings ignore it.
     */
    private var boldMode = false
    private var selectPrinter: PrinterSdk.Printer? = null
    /**
     * Stays 58 mm until configureDetails() reads the real size after connecting.
     */
    private var paperWidth = Printer.PaperWidth.W58_MM


    private fun getLineApi(): LineApi? = selectPrinter?.lineApi()

    private fun getCommandApi(): CommandApi? = selectPrinter?.commandApi()

    /**
     * These budgets (29/42) are what the column rows use here, not
     * Printer.PaperWidth.charsPerLine().
     */
    private fun getCharsPerLine(): Int {
        return when (paperWidth) {
            Printer.PaperWidth.W58_MM -> 29
            Printer.PaperWidth.W80_MM -> 42
        }
    }

    override val id: String = PRINTER_ID
    override val name: String = PRINTER_NAME

    override fun getStatus(): String {
        // Reports DISCONNECTED before a printer is stored, and UNKNOWN when the query gives no
        // status.
        val printer = selectPrinter ?: return "DISCONNECTED"
        return printer.queryApi()?.status?.name ?: "UNKNOWN"
    }

    override fun isConnected(): Boolean {
        // Stays false while a connect() callback is still pending.
        return selectPrinter != null
    }

    override fun setup(textSize: Printer.TextSize) {
        // Nothing to configure for this printer
    }

    override fun printHeading(text: String) {
        // The heading is padded with one space on each side and printed centered at size 70, bold
        // and inverted.
        getLineApi()?.run {
            initLine(BaseStyle.getStyle().setAlign(Align.CENTER))
            printText(
                " $text \n",
                TextStyle.getStyle()
                    .setTextSize(70)
                    .enableAntiColor(true)
                    .enableBold(true)
                    .setAlign(Align.CENTER)
            )
        }
    }

    override fun printLine(text: String) {
        // Every plain line uses size 26 plus the current bold flag.
        getLineApi()?.printText(text + "\n", getStyle())
    }

    override fun setBold(enabled: Boolean) {
        boldMode = enabled
    }

    override val paper: Printer.PaperWidth
        get() = paperWidth

    override fun setTextAlignment(alignment: Printer.PrintAlignment) {
        getLineApi()?.initLine(BaseStyle().setAlign(alignment.align()))
    }

    override fun print2Columns(
        left: String,
        right: String,
        rightAlignment: Printer.PrintAlignment
    ) {
        // Allow one extra character per line when the right column ends with the euro sign.
        val charsPerLine =
            if (right.endsWith('€')) (getCharsPerLine() + 1) else getCharsPerLine()

        // Example: 58 mm paper with right "12,50€" (6 chars) gives a budget of 30, a right width
        // of 7 and a left width of 23.
        val lines =
            PrinterTextHelper.buildLines2Cols(left, right, rightAlignment, charsPerLine)
        lines.forEach { printLine(it) }
    }

    override fun print3Columns(
        prefix: String,
        left: String,
        right: String,
    ) {
        // Allow one extra character per line when the right column ends with the euro sign.
        val charsPerLine =
            if (right.endsWith('€')) (getCharsPerLine() + 1) else getCharsPerLine()
        // Example: prefix "2x" takes width 3, right "5,00€" takes 6, and the budget of 30 leaves
        // 21 for the wrapping left column.
        val lines = PrinterTextHelper.buildLines3Cols(prefix, left, right, charsPerLine)
        lines.forEach { printLine(it) }
    }

    private fun getStyle(): TextStyle {
        return TextStyle.getStyle()
            .enableBold(boldMode)
            .setTextSize(26)
    }

    override fun finishTicket() {
        // 40 units of blank line are fed before autoOut().
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 40)
        getLineApi()?.autoOut()
    }

    override fun drawLine() {
        // The solid rule gets 10 units of blank space above and below.
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 10)
        getLineApi()?.printDividingLine(DividingLine.SOLID, 2)
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 10)
    }

    override fun drawDoubleLine() {
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 10)
        getLineApi()?.printDividingLine(DividingLine.SOLID, 2)
        // A 2-unit gap separates the two solid rules.
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 2)
        getLineApi()?.printDividingLine(DividingLine.SOLID, 2)
        getLineApi()?.printDividingLine(DividingLine.EMPTY, 10)
    }

    override fun connect() {
        // The SDK answers through this listener, so connect() can return before any printer is
        // stored.
        PrinterSdk.getInstance().getPrinter(context, object : PrinterSdk.PrinterListen {
            override fun onDefPrinter(printer: PrinterSdk.Printer?) {
                // Only the first default printer is kept. Later callbacks, including repeated
                // connect() calls, do not replace it until disconnect() drops it.
                if (selectPrinter == null) {
                    selectPrinter = printer
                    // Both steps read selectPrinter, so they must run after it is assigned. The
                    // paper width is set before any later column layout uses it.
                    configureDetails()
                    setPrinterDefaults()
                }
            }

            override fun onPrinters(printers: List<PrinterSdk.Printer>) {
                // The printer list is only logged, not kept.
                Timber.d("Found printers: $printers")
            }
        })
    }

    override fun disconnect() {
        // Clearing the field lets the next onDefPrinter callback store a printer again.
        PrinterSdk.getInstance().destroy()
        selectPrinter = null
    }

    private fun configureDetails() {
        selectPrinter?.let { printer ->
            val paperSize = printer.queryApi().getInfo(PrinterInfo.PAPER)
            // Any paper string other than "58mm" or "80mm" falls back to 58 mm.
            paperWidth = when (paperSize) {
                "58mm" -> Printer.PaperWidth.W58_MM
                "80mm" -> Printer.PaperWidth.W80_MM
                else -> Printer.PaperWidth.W58_MM
            }
        }
    }

    private fun setPrinterDefaults() {
        setUtf8()
    }

    private fun setUtf8() {
        // Sent as a raw ESC command each time a new printer is stored. If commandApi() gives null,
        // nothing is sent.
        val setUtf816Cmd = byteArrayOf(0x1C, 0x26, 0x1C, 0x43, 0xFF.toByte())
        getCommandApi()?.sendEscCommand(setUtf816Cmd)
    }


    companion object {
        const val PRINTER_ID = "sunmi-builtin"
        const val PRINTER_NAME = "Impresora integrada"
    }
}

/**
 * Maps the interface alignment onto the SDK's Align for setTextAlignment().
 */
internal fun Printer.PrintAlignment.align() = when (this) {
    Printer.PrintAlignment.LEFT -> Align.LEFT
    Printer.PrintAlignment.CENTER -> Align.CENTER
    Printer.PrintAlignment.RIGHT -> Align.RIGHT
}
