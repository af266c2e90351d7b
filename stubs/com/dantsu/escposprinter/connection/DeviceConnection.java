/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): a byte
 * stream to a printer. connect() throws when the printer can't be reached.
 */
package com.dantsu.escposprinter.connection;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {
    protected OutputStream outputStream;

    public abstract DeviceConnection connect() throws IOException;

    public abstract DeviceConnection disconnect();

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
