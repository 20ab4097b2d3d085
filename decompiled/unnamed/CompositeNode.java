/*
 * Type descriptor that also exposes an array of child descriptors.
 */
package unnamed;

public interface CompositeNode extends TypeDescriptor {
    TypeDescriptor[] getChildren();
}
