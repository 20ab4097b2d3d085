/*
 * Represents a generic array type such as List<String>[] by its component type, which is
 * canonicalized once in the constructor.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
  public final Type componentType;

  public GenericArrayTypeImpl(Type componentType) {
    this.componentType = ElementKind.canonicalize(componentType);
  }

  @Override
  public boolean equals(Object o) {
    // Accepts any GenericArrayType implementation and delegates the test to
    // ElementKind.typesEqual; hashCode depends only on the component type.
    return o instanceof GenericArrayType
        && ElementKind.typesEqual(this, (GenericArrayType) o);
  }

  @Override
  public Type getGenericComponentType() {
    return componentType;
  }

  @Override
  public int hashCode() {
    return componentType.hashCode();
  }

  @Override
  public String toString() {
    return ElementKind.typeToString(componentType) + "[]";
  }
}
