/*
 * Maps a byte range, given by offset and length, to a byte array.
 */
package unnamed;

public interface ByteRangeTransform {
    byte[] transform(byte[] data, int offset, int length);
}
