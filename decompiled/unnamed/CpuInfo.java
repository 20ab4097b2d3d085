/*
 * Caches the available processor count once, when the class first initializes.
 */
package unnamed;

/**
 * Cpu info
 */
public abstract class CpuInfo {
    public static final int processorCount;

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
    }
}
