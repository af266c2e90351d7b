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
    private Socket socket;

    public TcpConnection(String address, int port, int timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public TcpConnection connect() throws IOException {
        if (isConnected()) return this;
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(address, port), timeout * 1000);
            outputStream = newSocket.getOutputStream();
            socket = newSocket;
        } catch (IOException e) {
            newSocket.close();
            throw e;
        }
        return this;
    }

    @Override
    public TcpConnection disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        outputStream = null;
        return this;
    }
}
