package unnamed;

import java.util.Arrays;

public final class GrowableIntArray extends ArrayBuilder {
    public int[] values;
    public int size;

    @Override
    public final Object toArray() {
        return Arrays.copyOf(this.values, this.size);
    }

    // Grows to the requested size, but at least to twice the current length.
    @Override
    public final void ensureCapacity(int minCapacity) {
        int capacity = this.values.length;
        if (capacity < minCapacity) {
            int newCapacity = Math.max(minCapacity, capacity * 2);
            this.values = Arrays.copyOf(this.values, newCapacity);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
