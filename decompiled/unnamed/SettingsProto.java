/*
 * A message type with an optional int field and an optional long field. Each field is tracked by
 * its own presence bit in bitField0: 1 for the int and 2 for the long. Setters set the bit
 * together with the value, and the has-methods test only the bit. A field set to 0 therefore still
 * reports as present. dynamicMethod serves the base class's numbered requests, including a parser
 * that is created lazily and shared.
 */
package unnamed;

public final class SettingsProto extends ProtoMessage
{
    private int bitField0;
    private int intValue;
    private long longValue;
    private static final SettingsProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        ProtoMessage.registerDefaultInstance(SettingsProto.class, DEFAULT_INSTANCE = new SettingsProto());
    }

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder)SettingsProto.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Request numbers are 1-based, so n = 7 lands in case 6 and returns the parser.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return SettingsProto.DEFAULT_INSTANCE;
            }
            case 3: {
                return new SettingsProto();
            }
            case 0: {
                return (byte) 1;
            }
            case 4: {
                return new SettingsBuilder(SettingsProto.DEFAULT_INSTANCE);
            }
            case 2: {
                final Object[] objects = { "", "", "" };
                return new ProtoMessageInfo(SettingsProto.DEFAULT_INSTANCE, "", objects);
            }
            case 6: {
                MessageParser parser;
                // Double-checked locking on the volatile field ensures that concurrent first
                // requests build a single parser.
                if ((parser = SettingsProto.PARSER) == null) {
                    synchronized (SettingsProto.class) {
                        if ((parser = SettingsProto.PARSER) == null) {
                            SettingsProto.PARSER = parser = new DefaultInstanceParser(SettingsProto.DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
    }

    /**
     * Presence is separate from the value: on a fresh instance getIntValue returns 0 while this
     * returns false.
     */
    public final boolean hasIntValue() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getIntValue() {
        return this.intValue;
    }

    public final boolean hasLongValue() {
        // Tests bit 2, so setting the int field leaves this false.
        return (this.bitField0 & 2) != 0;
    }

    public final long getLongValue() {
        return this.longValue;
    }

    public final void setIntValue(final int intValue) {
        this.bitField0 |= 1;
        this.intValue = intValue;
    }

    public final void setLongValue(final long longValue) {
        this.bitField0 |= 2;
        this.longValue = longValue;
    }
}
