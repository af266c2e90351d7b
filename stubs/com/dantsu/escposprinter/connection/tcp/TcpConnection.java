/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): a printer
 * reached over TCP. The timeout is in seconds.
 */
package com.dantsu.escposprinter.connection.tcp;

import com.dantsu.escposprinter.connection.DeviceConnection;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection extends DeviceConnection {
    private final String address;
    private final int port;
    private final int timeout;

    public TcpConnection(String address, int port, int timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public TcpConnection connect() throws IOException {
        if (isConnected()) return this;
        Socket socket = new Socket();
        opened(socket, () -> {
            socket.connect(new InetSocketAddress(address, port), timeout * 1000);
            return socket.getOutputStream();
        });
        return this;
    }
}
