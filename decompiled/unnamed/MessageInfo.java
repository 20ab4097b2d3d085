/*
 * Pairs a message schema with an encoded info string and its object table, and decodes a flags
 * integer from the string's first characters. getSyntax returns 1 when bit 0 is set, 3 when bit 2
 * is set, and 2 otherwise.
 */
package unnamed;

public final class MessageInfo {
  public final MessageSchema schema;
  public final String info;

  public final Object[] objects;
  public final int flags;

  public MessageInfo(MessageSchema schema, String info, Object[] objects) {
    this.schema = schema;
    this.info = info;
    this.objects = objects;

    // Flags are packed into 13-bit chunks; chars at or above 0xD800 continue into the next char.
    int index = 0;
    char next = info.charAt(index++);
    if (next < 0xD800) {
      flags = next;
      return;
    }

    // Example: chars 0xD801 then 0x0002 give 0x1801 | (2 << 13) = 0x5801. An empty string throws.
    int result = next & 0x1FFF;
    int shift = 13;
    while ((next = info.charAt(index++)) >= 0xD800) {
      result |= (next & 0x1FFF) << shift;
      shift += 13;
    }

    flags = result | (next << shift);
  }

  public final int getSyntax() {
    if ((flags & 0x1) == 0x1) {
      return 1;
    }

    if ((flags & 0x4) == 0x4) {
      return 3;
    }

    return 2;
  }

}
