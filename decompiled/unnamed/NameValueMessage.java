/*
 * Message holding name and value strings plus a nested field, with one default instance registered
 * at class load. dynamicMethod maps request codes to that instance, to new objects built on it, or
 * to a parser that is created once and then reused across threads.
 */
package unnamed;

public final class NameValueMessage extends ProtoMessage {
  private int bitField;
  private String name = "";
  private String value = "";
  private NestedType nested;
  private static final NameValueMessage DEFAULT_INSTANCE;
  static {
    NameValueMessage defaultInstance = new NameValueMessage();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(NameValueMessage.class, defaultInstance);
  }
  
  /**
   * Volatile, so a parser published inside the lock is seen fully built by threads that read it
   * without locking.
   */
  private static volatile Parser parser;
  

  @Override public final Object dynamicMethod(int method) {
    Parser localParser;
    switch (method - 1) {
      case 0: return (byte) 1;
      case 2: return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", "" });
      case 3: return new NameValueMessage();
      case 4: return new CompositeParser(DEFAULT_INSTANCE);
      case 6:
        // lazily create the shared parser with double-checked locking
        localParser = parser;
        if (localParser == null) {
          synchronized (NameValueMessage.class) {
            localParser = parser;
            if (localParser == null) {
              localParser = new ReflectionParser(DEFAULT_INSTANCE);
              parser = localParser;
            }
          }
        }
        return localParser;
      case 5: return DEFAULT_INSTANCE;
      default: throw null;
    }
  }
}
