/*
 * Holds a fixed immutable list of three short keys.
 */
package unnamed;

public abstract class SpecKeys {

    public static final ImmutableList keys = ImmutableList.of("nm", "r", "hd");
}
