/*
 * Checks receipt layout and output: how many characters fit a line for each paper width and text
 * size, how two- and three-column rows are padded and wrapped, and what bytes a network ESC/POS
 * printer sends to a local socket, where text must arrive encoded in Cp437 with the euro sign
 * printed as E.
 */
package com.zenlavio.tekila.data.printing

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

class ReceiptLayoutTest {

    @Test
    fun linesFillThePapersWidthAndWrapTheLongColumn() {
        assertEquals(32, Printer.PaperWidth.W58_MM.charsPerLine(Printer.TextSize.BIG))
        assertEquals(48, Printer.PaperWidth.W80_MM.charsPerLine())
        assertEquals(24, Printer.PaperWidth.W80_MM.charsPerLine(Printer.TextSize.BIG))
        // Two columns are padded to the full width: 5 characters of "Total", 21 spaces and 6 of
        // "21,00€" make 32.
        assertEquals(listOf("Total" + " ".repeat(21) + "21,00€"),
            PrinterTextHelper.buildLines2Cols("Total", "21,00€", Printer.PrintAlignment.RIGHT, 32))
        // At 24 columns, "2x " takes 3 and " 18,00" takes 6, which leaves 15 for the name; the
        // name is cut mid-word after "Hamburguesa dob", and the rest goes on an indented second
        // row.
        val lines = PrinterTextHelper.buildLines3Cols("2x", "Hamburguesa doble con queso", "18,00", 24)
        assertEquals(listOf("2x Hamburguesa dob 18,00", "   le con queso"), lines.map { it.trimEnd() })
        // Every row is padded to exactly 24 characters, wrapped ones included, so the comparison
        // above has to trim them.
        assertTrue(lines.all { it.length == 24 })
    }

    @Test
    fun aNetworkPrinterGetsCp437TextWithTheEuroAsEAndBoxRules() {
        // Port 0 on loopback lets the system choose a free port, and the printer is then pointed
        // at that port.
        val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        var bytes = ByteArray(0)
        // The thread accepts a single connection and reads until the printer closes it, so bytes
        // holds the whole job only once the connection has closed.
        val reader = thread { listener.accept().use { bytes = it.getInputStream().readBytes() } }
        val printer = NetworkEscPosPrinter("127.0.0.1", listener.localPort, Printer.PaperWidth.W80_MM)
        printer.connect()
        printer.printLine("Café 2,50€")
        printer.drawLine()
        printer.drawDoubleLine()
        printer.setup(Printer.TextSize.BIG)
        printer.print2Columns("Total", "21,00€")
        printer.disconnect()
        // If the socket is still open after 5 seconds, bytes is still empty and the assertions
        // below fail.
        reader.join(5000)
        val text = String(bytes, charset("Cp437"))
        assertTrue(text, "Café 2,50E\n" in text)
        assertTrue("─".repeat(48) in text && "═".repeat(48) in text)
        // After BIG, an 80 mm row is 24 wide: 5 + 13 spaces + 6 = 24.
        assertTrue("BIG rows keep the 24 columns of 80 mm paper", "Total" + " ".repeat(13) + "21,00E\n" in text)
        assertArrayEquals(byteArrayOf(0xC4.toByte(), 0xC4.toByte()), "──".toByteArray(charset("Cp437")))
        // The index of a character in text is also its byte index, because Cp437 uses one byte for
        // each character; é has to be 0x82.
        assertEquals(0x82.toByte(), bytes[text.indexOf("é")])
    }
}
