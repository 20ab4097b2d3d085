/*
 * Keeps one shared default instance, registered with GeneratedMessageBase when the class loads,
 * and serves it through numbered dynamicMethod requests.
 */
package unnamed;

public final class DefaultMessage extends GeneratedMessageBase {
  private static final DefaultMessage DEFAULT_INSTANCE;
  static {
    DefaultMessage defaultInstance = new DefaultMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageBase.registerDefaultInstance(DefaultMessage.class, defaultInstance);
  }

  private FieldSet fields = FieldSetUtil.EMPTY;
  

  @Override public final Object dynamicMethod(int method) {
    // Codes are shifted down by one, so method 1 returns the byte 1, and unlisted codes such as 2
    // throw a NullPointerException.
    switch (method - 1) {
      case 0: return (byte) 1;
      case 2: return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", EntryMessage.class });
      case 3: return new DefaultMessage();
      case 4: return new MessageWrapper(DEFAULT_INSTANCE);
      case 5: return DEFAULT_INSTANCE;
      default: throw null;
    }
  }
}
