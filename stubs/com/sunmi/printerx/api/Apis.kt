/*
 * Stand-in for Sunmi's printerx SDK (a device's built-in printer): the three APIs this app calls.
 * What is printed is kept as text lines.
 */
package com.sunmi.printerx.api

import com.sunmi.printerx.enums.DividingLine
import com.sunmi.printerx.enums.PrinterInfo
import com.sunmi.printerx.enums.Status
import com.sunmi.printerx.style.BaseStyle
import com.sunmi.printerx.style.TextStyle

class LineApi(private val printed: MutableList<String>) {
    fun initLine(style: BaseStyle) = Unit
    fun printText(text: String, style: TextStyle) { printed += text }
    fun printDividingLine(line: DividingLine, height: Int) { if (line == DividingLine.SOLID) printed += "----\n" }
    fun autoOut() { printed += "<cut>\n" }
}

class CommandApi(private val printed: MutableList<String>) {
    fun sendEscCommand(command: ByteArray) { printed += command.joinToString(" ", "<esc ", ">") }
}

class QueryApi {
    val status: Status = Status.READY
    fun getInfo(info: PrinterInfo): String = "58mm"
}
