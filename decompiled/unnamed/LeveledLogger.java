/*
 * Binds a ControllerLogger to a fixed level and to fixed stack and location flags, so callers pass
 * only a message and up to three arguments. Every method forwards to ControllerLogger.log with the
 * same four leading values and fills unused argument slots with null.
 */
package unnamed;

public final class LeveledLogger {
    public final ControllerLogger logger;
    public final int level;
    public final boolean includeStack;
    public final boolean includeLocation;

    public LeveledLogger(ControllerLogger logger, int level, boolean includeStack, boolean includeLocation) {
        this.logger = logger;
        this.level = level;
        this.includeStack = includeStack;
        this.includeLocation = includeLocation;
    }

    public final void log(String message) {
        logger.log(level, includeStack, includeLocation, message,
            null, null, null);
    }

    /**
     * The argument comes before the message in this signature, but it still lands in the first
     * argument slot.
     */
    public final void logWithObject(Object arg, String message) {
        logger.log(level, includeStack, includeLocation, message,
            arg, null, null);
    }

    public final void logWithTwoArgs(String message, Object arg, Object arg2) {
        logger.log(level, includeStack, includeLocation, message,
            arg, arg2, null);
    }

    public final void logWithThreeArgs(String message, Object arg, Object arg2, Object arg3) {
        logger.log(level, includeStack, includeLocation, message,
            arg, arg2, arg3);
    }
}
