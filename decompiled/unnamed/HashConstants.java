/*
 * Holds two long seed constants and constructs a BitMask once at class load.
 */
package unnamed;

public abstract class HashConstants {
    public static final long[] SEEDS = new long[] { -9187201950435737345L, -1L };

    static {
        new BitMask(0);
    }
}
