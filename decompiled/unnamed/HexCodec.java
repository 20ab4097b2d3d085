/*
 * Builds hex lookup tables once, when the class loads. Each encode entry packs the two hex digits
 * of a byte into one int, with the high digit shifted into the upper bits. Each decode entry maps
 * a character code to its digit value, or to -1 for a character that is not a hex digit.
 */
package unnamed;

public abstract class HexCodec {

  public static final int[] hexEncodeTable;
  public static final long[] hexDecodeTable;

  static {
    int[] lowerEncode = new int[256];
    for (int i = 0; i < 256; i++) {
      // Example: byte 0xA5 gives ('a' << 8) | '5'.
      lowerEncode[i] = ("0123456789abcdef".charAt(i >> 4) << 8) |
          ("0123456789abcdef".charAt(i & 15));
    }
    hexEncodeTable = lowerEncode;

    final int[] upperEncode = new int[256];
    for (int i = 0; i < 256; i++) {
      upperEncode[i] = ("0123456789ABCDEF".charAt(i >> 4) << 8) |
          ("0123456789ABCDEF".charAt(i & 15));
    }

    final int[] intDecode = new int[256];
    for (int i = 0; i < 256; i++) {
      intDecode[i] = -1;
    }
    for (int i = 0, l = "0123456789abcdef".length(); i < l; i++) {
      intDecode["0123456789abcdef".charAt(i)] = i;
    }
    for (int i = 0, l = "0123456789ABCDEF".length(); i < l; i++) {
      intDecode["0123456789ABCDEF".charAt(i)] = i;
    }

    final long[] longDecode = new long[256];
    for (int i = 0; i < 256; i++) {
      longDecode[i] = -1;
    }
    for (int i = 0, l = "0123456789abcdef".length(); i < l; i++) {
      longDecode["0123456789abcdef".charAt(i)] = i;
    }
    // Uppercase letters are added as well, so decoding accepts either case.
    for (int i = 0, l = "0123456789ABCDEF".length(); i < l; i++) {
      longDecode["0123456789ABCDEF".charAt(i)] = i;
    }
    hexDecodeTable = longDecode;
  }
}
