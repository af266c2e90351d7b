/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): only the
 * members this app calls, written from its callers. Each call writes real ESC/POS bytes to the
 * connection; text is encoded with the given charset.
 */
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EscPosPrinterCommands {
    public static final byte[] TEXT_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] TEXT_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] TEXT_ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    public static final byte[] TEXT_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] TEXT_SIZE_BIG = {0x1D, 0x21, 0x11};
    public static final byte[] TEXT_SIZE_BIG_2 = {0x1D, 0x21, 0x22};
    public static final byte[] TEXT_SIZE_BIG_3 = {0x1D, 0x21, 0x33};
    public static final byte[] TEXT_COLOR_BLACK = {0x1B, 0x72, 0x00};
    public static final byte[] TEXT_COLOR_REVERSE_OFF = {0x1D, 0x42, 0x00};
    public static final byte[] TEXT_COLOR_REVERSE_ON = {0x1D, 0x42, 0x01};
    public static final byte[] TEXT_WEIGHT_NORMAL = {0x1B, 0x45, 0x00};
    public static final byte[] TEXT_WEIGHT_BOLD = {0x1B, 0x45, 0x01};
    private static final byte[] INITIALIZE = {0x1B, 0x40};
    private static final byte[] LF = {0x0A};
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x01};

    private final DeviceConnection connection;
    private final EscPosCharsetEncoding charsetEncoding;

    public EscPosPrinterCommands(DeviceConnection connection, EscPosCharsetEncoding charsetEncoding) {
        this.connection = connection;
        this.charsetEncoding = charsetEncoding;
    }

    /** Throws when the printer can't be reached. */
    public EscPosPrinterCommands connect() throws IOException {
        connection.connect();
        reset();
        return this;
    }

    public void disconnect() {
        connection.disconnect();
    }

    /** Initializes the printer (ESC @), which also turns reverse printing off, and selects the code table. */
    public EscPosPrinterCommands reset() throws IOException {
        write(INITIALIZE);
        write(TEXT_COLOR_REVERSE_OFF);
        write(charsetEncoding.getCommand());
        return this;
    }

    public EscPosPrinterCommands setAlign(byte[] align) throws IOException {
        write(align);
        return this;
    }

    public EscPosPrinterCommands printText(String text) throws IOException {
        return printText(text, null, null, null, null);
    }

    /** A null style leaves that setting as it is. */
    public EscPosPrinterCommands printText(String text, byte[] textSize, byte[] textColor, byte[] textReverseColor,
                                           byte[] textWeight) throws IOException {
        for (byte[] style : new byte[][]{textSize, textColor, textReverseColor, textWeight}) {
            if (style != null) write(style);
        }
        try {
            write(text.getBytes(charsetEncoding.getName()));
        } catch (UnsupportedEncodingException e) {
            throw new IOException(e);
        }
        return this;
    }

    public EscPosPrinterCommands newLine() throws IOException {
        return newLine(null);
    }

    public EscPosPrinterCommands newLine(byte[] align) throws IOException {
        write(LF);
        if (align != null) write(align);
        return this;
    }

    public EscPosPrinterCommands cutPaper() throws IOException {
        write(LF);
        write(CUT_PAPER);
        return this;
    }

    private void write(byte[] bytes) throws IOException {
        connection.write(bytes);
        connection.send();
    }
}
