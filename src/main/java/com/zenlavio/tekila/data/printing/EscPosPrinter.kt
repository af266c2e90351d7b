/*
 * Drives an ESC/POS receipt printer through the escposprinter command layer, over whatever
 * DeviceConnection a subclass passes in. Text size and bold are stored as state and only applied
 * when later lines print, so setup and setBold must come before the text they affect. The column
 * helpers and rule lines work out their layout from the paper's characters per line, then send
 * each line through printLine. Every printing command runs inside safe, which does nothing while
 * disconnected, and on any exception logs it and drops the connection. Callers must therefore call
 * connect first.
 */
package com.zenlavio.tekila.data.printing

import com.dantsu.escposprinter.EscPosCharsetEncoding
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.DeviceConnection
import timber.log.Timber

abstract class EscPosPrinter(
    protected val connection: DeviceConnection,
    private val paperWidth: Printer.PaperWidth = Printer.PaperWidth.W58_MM
) : Printer {
    /**
     * This one command object encodes all text as Cp437 and is shared by every method below.
     */
    private val printerCommands = EscPosPrinterCommands(connection, EscPosCharsetEncoding("Cp437", 0))
    /**
     * Sets the column width the line helpers use and, on 80 mm paper only, the printed glyph size.
     */
    private var _textSize = Printer.TextSize.NORMAL

    override val paper: Printer.PaperWidth get() = paperWidth

    override fun getStatus(): String = if (connection.isConnected) "CONNECTED" else "DISCONNECTED"

    override fun isConnected(): Boolean = connection.isConnected

    /**
     * Kept locally and applied line by line in printLine, so it stays in force until setBold
     * changes it.
     */
    private var boldMode = false

    private fun charsPerLine() = paperWidth.charsPerLine(_textSize)

    /**
     * True only for BIG text on 80 mm paper. On 58 mm paper, BIG still changes charsPerLine, but
     * lines print at normal size.
     */
    private val bigTextMode: Boolean get() = _textSize == Printer.TextSize.BIG && paper == Printer.PaperWidth.W80_MM

    // ---------- High-Level Ticket Layout Methods ----------

    override fun setup(textSize: Printer.TextSize) {
        _textSize = textSize
    }

    override fun printHeading(text: String) {
        safe {
            // A blank character followed by a centred newline puts the heading on its own line,
            // aligned centre.
            printerCommands.printText(" ")
            printerCommands.newLine(EscPosPrinterCommands.TEXT_ALIGN_CENTER)
            // The padding spaces widen the reversed black band around the text. The bigger size is
            // used only in big-text mode.
            printerCommands.printText(
                if (bigTextMode) "  $text  " else " $text ",
                if (bigTextMode) EscPosPrinterCommands.TEXT_SIZE_BIG_3 else EscPosPrinterCommands.TEXT_SIZE_BIG_2,
                EscPosPrinterCommands.TEXT_COLOR_BLACK,
                EscPosPrinterCommands.TEXT_COLOR_REVERSE_ON,
                EscPosPrinterCommands.TEXT_WEIGHT_BOLD
            )
            // Going back to left alignment and resetting keeps the heading's styling out of the
            // lines that follow.
            printerCommands.newLine(EscPosPrinterCommands.TEXT_ALIGN_LEFT)
            printerCommands.reset()
        }
    }

    override fun printLine(text: String) {
        safe {
            // Cp437 has no euro sign
            val adaptedText = text.replace("\u20AC", "E")
            printerCommands.printText(
                adaptedText,
                if (bigTextMode) EscPosPrinterCommands.TEXT_SIZE_BIG else EscPosPrinterCommands.TEXT_SIZE_NORMAL,
                null,
                null,
                if (boldMode) EscPosPrinterCommands.TEXT_WEIGHT_BOLD else EscPosPrinterCommands.TEXT_WEIGHT_NORMAL
            )
            printerCommands.newLine()
        }
    }

    override fun setBold(enabled: Boolean) {
        this.boldMode = enabled
    }

    override fun setTextAlignment(alignment: Printer.PrintAlignment) {
        safe {
            printerCommands.setAlign(
                when (alignment) {
                    Printer.PrintAlignment.LEFT -> EscPosPrinterCommands.TEXT_ALIGN_LEFT
                    Printer.PrintAlignment.RIGHT -> EscPosPrinterCommands.TEXT_ALIGN_RIGHT
                    Printer.PrintAlignment.CENTER -> EscPosPrinterCommands.TEXT_ALIGN_CENTER
                }
            )
        }
    }

    override fun print2Columns(left: String, right: String, rightAlignment: Printer.PrintAlignment) {
        // The helper splits the text into lines that fit the current width. Each line goes through
        // printLine, so the current bold and size settings apply to it.
        val lines = PrinterTextHelper.buildLines2Cols(left, right, rightAlignment, charsPerLine())
        lines.forEach { printLine(it) }
    }

    override fun print3Columns(prefix: String, left: String, right: String) {
        val lines = PrinterTextHelper.buildLines3Cols(prefix, left, right, charsPerLine())
        lines.forEach { printLine(it) }
    }

    override fun finishTicket(){
        // Six blank lines are printed before the cut. Each one goes through printLine, so none are
        // sent while disconnected.
        repeat(6) { printLine(" ") }
        safe { printerCommands.cutPaper() }
    }

    override fun drawLine() {
        printLine("─".repeat(charsPerLine()))
    }

    override fun drawDoubleLine() {
        printLine("═".repeat(charsPerLine()))
    }

    /**
     * connect is not wrapped in safe, so any exception it throws reaches the caller.
     */
    override fun connect() {printerCommands.connect()}
    override fun disconnect() { printerCommands.disconnect() }

    // ---------- Utility ----------
    private fun safe(actions: (EscPosPrinterCommands) -> Unit) {
        // While disconnected, calls return quietly without raising an error.
        if (!isConnected()) return
        try {
            actions(printerCommands)
        } catch (e: Exception) {
            // After a failure the connection is closed, so later calls are skipped until connect
            // is called again.
            Timber.e(e); disconnect()
        }
    }
}
