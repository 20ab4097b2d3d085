/*
 * Adapts boolean arrays to a stream codec. Values are read one at a time into a growable builder,
 * and writeArray sends elements out through a WriteStream.
 */
package unnamed;

public final class BooleanArrayCodec extends ArrayTypeAdapter {
    public static final BooleanArrayCodec BOOLEAN_ARRAY = new BooleanArrayCodec(TypeFactory.BOOLEAN);

    @Override
    public final int sizeOf(Object obj) {
        boolean[] arr = (boolean[])obj;
        return arr.length;
    }
    @Override
    public final void writeElement(ReadStream readStream, int index, Object obj) {
        BooleanArrayBuilder builder = (BooleanArrayBuilder)obj;
        // getClass here fails fast with a NullPointerException if the builder is null.
        builder.getClass();
        boolean cur = readStream.readBoolean(descriptor, index);
        Preconditions.ensureCapacity(builder);
        boolean[] arr = builder.buffer;
        // The post-increment stores at the old position and then advances it, so appended values
        // stay in read order.
        int i = builder.position++;
        arr[i] = cur;
    }

    @Override
    public final Object toBuilder(Object obj) {
        boolean[] arr = (boolean[]) obj;
        BooleanArrayBuilder builder = new BooleanArrayBuilder();
        builder.buffer = arr;
        // Setting position to the length marks the given array as already filled, so later appends
        // go after its last element.
        builder.position = arr.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object newEmptyArray() {
        return new boolean[0];
    }

    @Override
    public final void writeArray(WriteStream writeStream, Object obj, int size) {
        boolean[] arr = (boolean[])obj;
        writeStream.getClass();
        arr.getClass();
        // Only the first size elements are written, so size must not exceed the array length. Each
        // value is preceded by startElement with its index.
        for (int index = 0; index < size; ++index) {
            boolean cur = arr[index];
            FieldDescriptor fd = this.descriptor;
            fd.getClass();
            writeStream.startElement(fd, index);
            writeStream.writeBoolean(cur);
        }
    }

    public BooleanArrayCodec(TypeDescriptor descriptor) {
        super(descriptor);
    }
}
