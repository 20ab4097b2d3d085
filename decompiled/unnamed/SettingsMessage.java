/*
 * Message type whose single string value is filled through the shared GeneratedMessageBase parser.
 * The static block registers the default instance before any parse. dispatch answers numbered
 * requests from the base class with an initialized flag, schema info, new instances, a wrapper or
 * the default instance.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    private int bitField;
    private String value = "";

    public static SettingsMessage parseFrom(final byte[] array) throws InvalidProtocolException {
        // Parses with the default instance as the prototype and casts the result back to this
        // type.
        return (SettingsMessage) GeneratedMessageBase.parseFrom(DEFAULT_INSTANCE, array);
    }

    @Override
    public final Object dispatch(final int n) {
        // Requests are 1-based: n of 1 gives the initialized flag and n of 6 gives the default
        // instance. An n of 2, or any n outside 1 to 6, reaches throw null, which raises
        // NullPointerException.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new RawMessageInfo(SettingsMessage.DEFAULT_INSTANCE, "", new Object[]{"", ""});
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new MessageWrapper(SettingsMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsMessage.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    public String getValue() {
        return this.value;
    }
}
