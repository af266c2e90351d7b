/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): a byte
 * stream to a printer. connect() throws when the printer can't be reached.
 */
package com.dantsu.escposprinter.connection;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {
    protected OutputStream outputStream;
    private Closeable socket;

    public abstract DeviceConnection connect() throws IOException;

    /** Keeps an opened socket and its stream, or closes it when opening failed. */
    protected void opened(Closeable socket, IOExceptionSupplier<OutputStream> stream) throws IOException {
        try {
            outputStream = stream.get();
            this.socket = socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    protected interface IOExceptionSupplier<T> {
        T get() throws IOException;
    }

    public DeviceConnection disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        outputStream = null;
        return this;
    }

    public boolean isConnected() {
        return outputStream != null;
    }

    public void write(byte[] bytes) throws IOException {
        if (outputStream == null) throw new IOException("Not connected");
        outputStream.write(bytes);
    }

    public void send() throws IOException {
        if (outputStream == null) throw new IOException("Not connected");
        outputStream.flush();
    }
}
