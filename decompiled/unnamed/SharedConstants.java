/*
 * Holds a shared integer holder preset to 24 as a default value.
 */
package unnamed;

public abstract class SharedConstants {
	public static final IntValueHolder DEFAULT_INT_VALUE = new IntValueHolder(24);
}
