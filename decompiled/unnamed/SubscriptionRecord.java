/*
 * Message type holding a long and a string field, whose dynamicMethod answers framework requests
 * by code. The static block creates the default instance and registers it with ProtoMessage when
 * the class is initialised.
 */
package unnamed;

public final class SubscriptionRecord extends ProtoMessage {
    private static final SubscriptionRecord defaultInstance;

    static {
        SubscriptionRecord instance = new SubscriptionRecord();
        defaultInstance = instance;
        ProtoMessage.registerDefaultInstance(SubscriptionRecord.class, instance);
    }

    private int bitField;
    private long expirationTime;
    private String name = "";

    private static volatile MessageParser parser;

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 a MessageInfo over the default
        // instance, 4 a new record, 5 a new SubscriptionRecordBuilder, 6 the default instance, and
        // 7 the parser. Code 2 and any other code end in a thrown exception.
        int method = i - 1;
        if (method == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {
                    if (method != 5) {
                        if (method != 6) {
                            throw null;
                        } else {
                            // The parser is created lazily with double-checked locking: the
                            // volatile field is read once outside the lock and again inside it, so
                            // only one DefaultMessageParser is ever stored.
                            MessageParser result = parser;
                            if (result == null) {
                                synchronized (SubscriptionRecord.class) {
                                    MessageParser current = parser;
                                    result = current;
                                    if (current == null) {
                                        DefaultMessageParser created = new DefaultMessageParser(defaultInstance);
                                        parser = created;
                                        result = created;
                                    }
                                }
                            }
                            return result;
                        }
                    }
                    return defaultInstance;
                } else {
                    return new SubscriptionRecordBuilder(defaultInstance);
                }
            } else {
                return new SubscriptionRecord();
            }
        }
        Object[] objects = new Object[3];
        objects[0] = "";
        objects[1] = "";
        objects[2] = "";
        return new MessageInfo(defaultInstance, "", objects);
    }
}
