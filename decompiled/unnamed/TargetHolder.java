/*
 * Holds one mutable ComponentContainer reference that any caller can read or replace.
 */
package unnamed;

public final class TargetHolder {
    public ComponentContainer target;
}
