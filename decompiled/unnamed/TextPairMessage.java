/*
 * Holds two text fields that are decoded from bytes by GeneratedMessageBase's parser. Decoding
 * starts from a shared default instance that is registered when the class loads.
 */
package unnamed;

public final class TextPairMessage extends GeneratedMessageBase {
    private static final TextPairMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String firstText = "";
    private String secondText = "";

    // Generated message operations, selected by index.
    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The argument is shifted down by one, so 1 returns the byte 1, 3 the message info, 4 a
        // fresh instance, 5 a wrapper and 6 the default instance; 2 and other values reach the
        // default branch.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TextPairMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final String getFirstText() {
        return this.firstText;
    }

    public final String getSecondText() {
        return this.secondText;
    }

    static {
        // Built and registered once during class initialization, so DEFAULT_INSTANCE is set before
        // any parseFrom call uses it.
        TextPairMessage textPairMessage = new TextPairMessage();
        DEFAULT_INSTANCE = textPairMessage;
        GeneratedMessageBase.registerDefaultInstance(TextPairMessage.class, textPairMessage);
    }

    /**
     * Decoding is delegated to the base class with the default instance as template, and failures
     * surface as InvalidProtocolException.
     */
    public static TextPairMessage parseFrom(byte[] data) throws InvalidProtocolException {
        return (TextPairMessage) GeneratedMessageBase.parseFrom(DEFAULT_INSTANCE, data);
    }
}
