/*
 * Wraps a type descriptor to mark it nullable. Every query about elements, kind, annotations and
 * inline status is forwarded to the wrapped descriptor. Only three things differ: the name gains a
 * trailing "?", isNullable always answers true, and equality and hashing are based on the wrapped
 * descriptor. The element name set is computed once in the constructor and then reused.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class NullableType implements TypeDescriptor2, Nullable {
    public final TypeDescriptor2 delegate;
    public final String nullableName;
    public final Set typeSet;

    public NullableType(final TypeDescriptor2 delegate) {
        this.delegate = delegate;
        // The name is built once at construction: a delegate named "Foo" gives "Foo?".
        this.nullableName = delegate.getName() + "?";
        // Computed eagerly from the delegate and returned as-is by getElementSet, so later changes
        // to the delegate's names are not reflected.
        this.typeSet = ResultCallback.namesOf(delegate);
    }

    @Override
    public int indexOf(final String s) {
        return this.delegate.indexOf(s);
    }

    @Override
    public String getName() {
        return this.nullableName;
    }

    @Override
    public ElementKind getKind() {
        return this.delegate.getKind();
    }

    @Override
    public int getElementsCount() {
        return this.delegate.getElementsCount();
    }

    @Override
    public String getElementName(final int n) {
        return this.delegate.getElementName(n);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NullableType)) {
            return false;
        }
        final NullableType nullableType = (NullableType) o;
        // Two wrappers are equal when their delegates compare equal through TypeUtils.areEqual. A
        // wrapper never equals its own bare delegate, because the other object must also be a
        // NullableType.
        return TypeUtils.areEqual(this.delegate, nullableType.delegate);
    }

    @Override
    public Set getElementSet() {
        return this.typeSet;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override
    public List getElementAnnotations(final int n) {
        return this.delegate.getElementAnnotations(n);
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps the hash apart from the delegate's own: a delegate hash of 2
        // gives 62.
        return this.delegate.hashCode() * 31;
    }

    @Override
    public TypeDescriptor2 getElementDescriptor(final int n) {
        return this.delegate.getElementDescriptor(n);
    }

    @Override
    public boolean isInline() {
        return this.delegate.isInline();
    }

    @Override
    public boolean isElementOptional(final int n) {
        return this.delegate.isElementOptional(n);
    }

    @Override
    public String toString() {
        // Uses the delegate's toString, not getName, so it can differ from nullableName.
        return this.delegate + "?";
    }
}
