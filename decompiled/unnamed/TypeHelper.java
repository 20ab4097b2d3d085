/*
 * An abstract subclass of ElementKind that declares no members of its own.
 */
package unnamed;

public abstract class TypeHelper extends ElementKind {
}
