/*
 * Replacement for DantSu's ESC/POS library (not served by the package registries here): only the
 * members this app calls, written from its callers. A charset name for the text and the printer's
 * code table number, selected with ESC t n.
 */
package com.dantsu.escposprinter;

public class EscPosCharsetEncoding {
    private final String charsetName;
    private final byte[] charsetCommand;

    public EscPosCharsetEncoding(String charsetName, int escPosCharsetId) {
        this.charsetName = charsetName;
        this.charsetCommand = new byte[]{0x1B, 0x74, (byte) escPosCharsetId};
    }

    public String getName() {
        return charsetName;
    }

    public byte[] getCommand() {
        return charsetCommand;
    }
}
