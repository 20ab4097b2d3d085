/*
 * Serializer for Boolean values: decode reads a boolean, encode casts the value to Boolean and
 * writes it, and both share a primitive descriptor named kotlin.Boolean. A non-Boolean value makes
 * encode throw ClassCastException, and null makes the unboxing throw NullPointerException.
 */
package unnamed;

public final class TypeFactory implements TypeDescriptor {

    public static final TypeFactory INSTANCE;

    public static final PrimitiveDescriptor DESCRIPTOR;

    @Override
    public Object decode(ValueReader value) {
        return value.readBoolean();
    }

    @Override
    public TypeDescriptor2 getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void encode(WriteStream encoder, Object value) {
        encoder.writeBoolean(((Boolean) value));
    }

    static {
        INSTANCE = new TypeFactory();
        DESCRIPTOR = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BOOLEAN);
    }
}
