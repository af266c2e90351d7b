/*
 * An ESC/POS printer reached over TCP, identified by its address and port.
 */
package com.zenlavio.tekila.data.printing

import com.dantsu.escposprinter.connection.tcp.TcpConnection

class NetworkEscPosPrinter(private val ip: String, private val port: Int, paperWidth: Printer.PaperWidth = Printer.PaperWidth.W58_MM) :
    EscPosPrinter(TcpConnection(ip, port, 15), paperWidth) {
    override val id: String
        get() = "${ip}:${port}"
    override val name: String
        get() = "En red - $ip"
}
