/*
 * Defines a zero constant and, during class initialisation, constructs two Locale objects without
 * keeping them.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleConstants
{
    public static final int ZERO;
    
    static {
        ZERO = 0;
        new Locale("", "");
        new Locale("", "");
    }
}
