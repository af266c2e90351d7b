/*
 * Abstract holder of the constant DEFAULT, set to 0 when the class is initialized.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class PatternHolder {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Pattern.compile("");
    }
}
