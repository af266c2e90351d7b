/*
 * Drives the built-in receipt printer through the vendor printer SDK. connect fetches a printer
 * asynchronously and reports the result through its callback. Until the printer field is set, each
 * print method finds no line API and does nothing, and getStatus reports DISCONNECTED. Plain lines
 * print at a fixed size using the current bold flag, while headers, titles, dividers and footers
 * apply their own styles. Two-column text is split to the paper's character width. destroy2
 * releases the SDK and clears the printer, so the next connect fetches it again.
 */
package unnamed;

import android.content.Context;

import com.zenlavio.pos.R;
import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.api.LineApi;
import com.sunmi.printerx.api.QueryApi;
import com.sunmi.printerx.enums.Align;
import com.sunmi.printerx.enums.DividingLine;
import com.sunmi.printerx.enums.Status;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

import java.util.ArrayList;

public final class SunmiBuiltinPrinter implements ReceiptPrinter {
    public final Context context;
    /**
     * Read only by printLine, so it affects plain and wrapped rows; headers and titles force bold
     * themselves.
     */
    public boolean bold;
    /**
     * Defaults to 58 mm; its ordinal selects the characters per line in getCharsPerLine.
     */
    public PaperWidth paperSize;
    public PrinterSdk.Printer printer;

    public SunmiBuiltinPrinter(Context context) {
        this.context = context;
        this.paperSize = PaperWidth.W58_MM;
    }

    /**
     * Returns null while no printer is set, and every caller null-checks it, which is what turns
     * print calls into no-ops before connecting.
     */
    public final LineApi getLineApi() {
        PrinterSdk.Printer p = this.printer;
        if (p != null) return p.lineApi();
        return null;
    }

    @Override
    public final String getId() {
        return "sunmi-builtin";
    }

    @Override
    public final String getName() {
        String string = this.context.getString(R.string.printer_builtin_name);
        string.getClass();
        return string;
    }

    @Override
    public final void connect(LambdaOneArg callback) {
        if (this.printer != null) {
            // Already connected: the callback receives true at once, without asking the SDK again.
            callback.invoke(true);
            return;
        }
        PrinterSdk.getInstance().getPrinter(this.context, new PrinterConnectListener(this, callback));
    }

    @Override
    public final boolean isReady() {
        return this.printer != null;
    }

    @Override
    public final String getStatus() throws SdkException {
        if (this.printer == null) {
            return "DISCONNECTED";
        }
        PrinterSdk.Printer p = this.printer;
        if (p != null) {
            QueryApi query = p.queryApi();
            if (query != null) {
                Status status = query.getStatus();
                if (status != null) {
                    String s = status.name();
                    // A null at any step of the query chain ends in UNKNOWN rather than a null
                    // status.
                    if (s != null) return s;
                }
            }
        }
        return "UNKNOWN";
    }

    @Override
    public final void feed() {
        LineApi line = this.getLineApi();
        if (line != null) {
            // Adds 40 units of blank space before autoOut.
            line.printDividingLine(DividingLine.EMPTY, 40);
        }
        LineApi line2 = this.getLineApi();
        if (line2 != null) {
            line2.autoOut();
        }
    }

    @Override
    public final void setBold(boolean b) {
        this.bold = b;
    }

    @Override
    public final void printLine(String s) {
        s.getClass();
        LineApi line = this.getLineApi();
        if (line != null) {
            // The newline is appended so each call ends its own line.
            String st = s.concat("\n");
            TextStyle style = TextStyle.getStyle().enableBold(this.bold).setTextSize(26);
            style.getClass();
            line.printText(st, style);
        }
    }

    @Override
    public final void printWrapped(String s, String roundPrice, ColumnAlign align) {
        s.getClass();
        roundPrice.getClass();

        int charsPerLine = this.getCharsPerLine();
        // A trailing euro sign widens the line by one column.
        if (roundPrice.endsWith("€")) {
            charsPerLine += 1;
        }

        // The text and price are split into rows for charsPerLine columns, for example 29, or 30
        // when the price ends with €. Each row then goes through printLine with the current bold
        // flag.
        ArrayList<String> lines = (ArrayList<String>) PrintFormatting.splitColumns(s, roundPrice, align, charsPerLine);
        for (String line : lines) {
            this.printLine(line);
        }
    }

    @Override
    public final void printHeader(String string) {
        string.getClass();
        LineApi line = this.getLineApi();
        if (line != null) {
            BaseStyle align = BaseStyle.getStyle().setAlign(Align.CENTER);
            // The centered alignment is set on the line before the text is printed.
            line.initLine(align);
            TextStyle isBold = TextStyle.getStyle()
                    .setTextSize(70).enableAntiColor(true)
                    .enableBold(true).setAlign(Align.CENTER);
            // The header prints at size 70, bold and centered with anti-color on, and padded by
            // one space on each side.
            line.printText(" " + string + " \n", isBold);
        }
    }

    @Override
    public final void printTitle(String title) {
        LineApi line = this.getLineApi();
        if (line != null) {
            BaseStyle align = BaseStyle.getStyle().setAlign(Align.CENTER);
            line.initLine(align);
            TextStyle title2 = TextStyle.getStyle()
                    .setTextSize(40).enableBold(true)
                    .setAlign(Align.CENTER);
            line.printText(title.concat("\n"), title2);
        }
    }

    @Override
    public final void printDividers() {
        // The sequence is blank 10, solid 2, blank 2, solid 2, blank 10, which gives two solid
        // rules with space around them.
        LineApi line = this.getLineApi();
        if (line != null) {
            line.printDividingLine(DividingLine.EMPTY, 10);
        }
        LineApi line2 = this.getLineApi();
        if (line2 != null) {
            line2.printDividingLine(DividingLine.SOLID, 2);
        }
        LineApi line3 = this.getLineApi();
        if (line3 != null) {
            line3.printDividingLine(DividingLine.EMPTY, 2);
        }
        LineApi line4 = this.getLineApi();
        if (line4 != null) {
            line4.printDividingLine(DividingLine.SOLID, 2);
        }
        LineApi line5 = this.getLineApi();
        if (line5 != null) {
            line5.printDividingLine(DividingLine.EMPTY, 10);
        }
    }

    @Override
    public final void printFooter() {
        LineApi line = this.getLineApi();
        if (line != null) {
            // A single solid rule of 2 between two blank gaps of 10, unlike the double rule of
            // printDividers.
            line.printDividingLine(DividingLine.EMPTY, 10);
        }
        LineApi line2 = this.getLineApi();
        if (line2 != null) {
            line2.printDividingLine(DividingLine.SOLID, 2);
        }
        LineApi line3 = this.getLineApi();
        if (line3 != null) {
            line3.printDividingLine(DividingLine.EMPTY, 10);
        }
    }

    @Override
    public final void setAlign2(ColumnAlign align) {
        LineApi line = this.getLineApi();
        if (line != null) {
            BaseStyle base = new BaseStyle();
            // Ordinals 0 to 2 map to left, center and right in that order; any other ordinal calls
            // noMatch and returns without initLine.
            switch (align.ordinal()) {
                case 0:
                    base.setAlign(Align.LEFT);
                    break;
                case 1:
                    base.setAlign(Align.CENTER);
                    break;
                case 2:
                    base.setAlign(Align.RIGHT);
                    break;
                default:
                    BranchErrors.noMatch();
                    return;
            }
            line.initLine(base);
        }
    }

    @Override
    public final void applyStyle(PrintStyle style, boolean style2) {
        // Only null-checks the style; no style is applied.
        style.getClass();
    }

    @Override
    public final PaperWidth getPaperSize() {
        return paperSize;
    }

    public final int getCharsPerLine() {
        // Ordinal 0 gives 29 columns and ordinal 1 gives 42; any other ordinal calls noMatch and
        // then yields 0.
        int n = paperSize.ordinal();
        if (n == 0) {
            return 29;
        }
        if (n == 1) return 42;
        BranchErrors.noMatch();
        return 0;
    }

    /**
     * Releases the shared PrinterSdk instance and drops the printer, so connect asks the SDK again.
     */
    @Override
    public final void destroy2() {
        PrinterSdk.getInstance().destroy();
        this.printer = null;
    }

}
