/*
 * Contract for a step that turns a range of bytes into a byte array.
 */
package unnamed;

public interface ByteTransform {
    byte[] transform(final byte[] dst, final int offset, final int length);

}
