/*
 * Plain mutable record of three boolean flags and a counter, with no behavior.
 */
package unnamed;

public final class FlagsHolder {
        public boolean enabled;
        public boolean dirty;
        public boolean visible;
        public int count;
    }
