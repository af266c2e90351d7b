package com.zenlavio.tekila.data.printing

object PrinterTextHelper {

    /**
     * Builds the lines of a 3 column row, adding spaces to fill the character count of the print.
     * The prefix and right columns take their text length plus one space; the left column takes
     * the remaining width and wraps onto as many lines as needed.
     */
    fun buildLines3Cols(
        prefix: String,
        left: String,
        right: String,
        charsPerLine: Int
    ): List<String> {

        // Example: 29 characters with prefix "2x" and right "4,50€" gives widths 3, 20 and 6.
        // Prefix and right must leave the left column at least one character, otherwise chunked()
        // throws.
        val widths = IntArray(3)
        // Add +1 space to not have columns overlapping, and use String.padEnd() to align.
        widths[0] = prefix.length + 1
        widths[2] = right.length + 1
        widths[1] = charsPerLine - widths[0] - widths[2]

        // Each prefix and right column is as wide as its text plus one, so it always fits in one
        // chunk. Only the left column wraps.
        val prefixChunks = prefix.chunked(widths[0])
        val leftChunks = left.chunked(widths[1])
        val rightChunks = right.chunked(widths[2])
        // The prefix is left out of the count because it never wraps. When left and right are both
        // empty, no lines are returned.
        val totalLines = maxOf(leftChunks.size, rightChunks.size)

        val lines = mutableListOf<String>()
        for (i in 0..<totalLines) {
            val prefixCol = prefixChunks.getOrElse(i) { "" }.padEnd(widths[0])
            val leftCol = leftChunks.getOrElse(i) { "" }.padEnd(widths[1])
            val rightCol = rightChunks.getOrElse(i) { "" }.padStart(widths[2])
            lines += prefixCol + leftCol + rightCol
        }
        return lines

    }

    fun buildLines2Cols(
        left: String,
        right: String,
        rightAlignment: Printer.PrintAlignment,
        charsPerLine: Int
    ): List<String> {
        // With RIGHT the right text fits on one line and the left text wraps. Otherwise the left
        // text fits and the right text wraps, aligned to the left.
        val widths = if (rightAlignment == Printer.PrintAlignment.RIGHT) {
            // Add +1 space to not have columns overlapping, and use String.padEnd() to align.
            val rightWidth = right.length + 1
            val leftWidth = charsPerLine - rightWidth
            intArrayOf(leftWidth, rightWidth)
        } else {
            val leftWidth = left.length + 1
            val rightWidth = charsPerLine - leftWidth
            intArrayOf(leftWidth, rightWidth)
        }

        val leftChunks = left.chunked(widths[0])
        val rightChunks = right.chunked(widths[1])

        val totalLines = maxOf(leftChunks.size, rightChunks.size)

        val lines = mutableListOf<String>()
        for (i in 0..<totalLines) {
            val leftCol = leftChunks.getOrElse(i) { "" }.padEnd(widths[0])
            val rightCol = rightChunks.getOrElse(i) { "" }.run {
                if (rightAlignment == Printer.PrintAlignment.RIGHT) {
                    padStart(widths[1])
                } else {
                    padEnd(widths[1])
                }
            }
            lines += leftCol + rightCol
        }
        return lines
    }

}
