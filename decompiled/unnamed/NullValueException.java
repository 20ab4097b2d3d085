/*
 * A NullPointerException subtype adding no state, caught by NullPointerException handlers.
 */
package unnamed;

public final class NullValueException extends NullPointerException { }
