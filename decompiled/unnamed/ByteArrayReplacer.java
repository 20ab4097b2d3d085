package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

public final class ByteArrayReplacer implements BiFunction {
    public final byte[] expected;

    public ByteArrayReplacer(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public Object apply(Object bytes, Object value) {
        byte[] newValue = (byte[]) value;
        // Arrays are compared by content, not reference.
        if (Arrays.equals(newValue, expected)) {
            return newValue;
        }

        // if passed value is not the same as expected, discard passed value
        return expected;
    }
}
