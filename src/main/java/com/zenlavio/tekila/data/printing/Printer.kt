/*
 * Defines the common contract for receipt printers: connection lifecycle, status, text and heading
 * output, bold and alignment state, two- and three-column rows, divider lines, and ending a
 * ticket. Callers connect first, then issue formatting and print calls in ticket order, and call
 * finishTicket() last. PaperWidth turns the reported paper size into a character budget per line
 * for a given text size.
 */
package com.zenlavio.tekila.data.printing

interface Printer {

    val id: String
    val name: String

    fun isConnected(): Boolean

    fun getStatus(): String

    fun setup(textSize: TextSize)

    fun printHeading(text: String)

    fun printLine(text: String)

    fun setBold(enabled: Boolean)

    fun setTextAlignment(alignment: PrintAlignment)

    fun print2Columns(
        left: String,
        right: String,
        rightAlignment: PrintAlignment = PrintAlignment.RIGHT
    )

    fun print3Columns(
        prefix: String,
        left: String,
        right: String,
    )

    fun finishTicket()

    fun drawLine()

    fun drawDoubleLine()

    fun connect()

    fun disconnect()

    val paper: PaperWidth

    enum class PaperWidth {
        W58_MM, W80_MM;

        /**
         * On 58 mm paper the budget is 32 whatever the size. On 80 mm, BIG halves it from 48 to
         * 24.
         */
        fun charsPerLine(textSize: TextSize = TextSize.NORMAL): Int = when (this) {
            W58_MM -> 32
            W80_MM -> if (textSize == TextSize.NORMAL) 48 else 24
        }

        override fun toString(): String {
            return when (this) {
                W58_MM -> "58mm"
                W80_MM -> "80mm"
            }
        }
    }

    enum class TextSize {
        NORMAL, BIG
    }

    enum class PrintAlignment(val value: Int) {
        LEFT(0),
        CENTER(1),
        RIGHT(2)
    }

}
