/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): a paired
 * Bluetooth printer reached over an RFCOMM serial port socket.
 */
package com.dantsu.escposprinter.connection.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import com.dantsu.escposprinter.connection.DeviceConnection;
import java.io.IOException;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BluetoothConnection extends DeviceConnection {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public BluetoothConnection connect() throws IOException {
        if (isConnected()) return this;
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        opened(socket, () -> {
            socket.connect();
            return socket.getOutputStream();
        });
        return this;
    }
}
