/*
 * Function of three untyped arguments returning an untyped result, used here as a callback.
 */
package unnamed;

public interface TriFunction extends kotlin.Function<Object> {

  Object apply(Object p1, Object p2, Object p3);

}
