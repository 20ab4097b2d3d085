/*
 * Holds one static atomic flag, starting false, for shared thread-safe checks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializedFlag {
    public static final AtomicBoolean initialized;
    
    static {
        initialized = new AtomicBoolean(false);
    }
}
