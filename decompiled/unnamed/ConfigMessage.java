/*
 * Lite protobuf-style message holding optional ConfigMetadata and a list of ConfigItem entries. A
 * single default instance is built and registered in the static block, and dynamicMethod's answers
 * are built around it.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage extends ProtoMessage {

    private int bitField0;
    private ConfigMetadata metadata;
    private ProtoList items = ProtoArrayList.EMPTY;

    public final ConfigMetadata getMetadata() {
        // An unset metadata field reads as ConfigMetadata's default instance, so callers never get
        // null here.
        return metadata == null ? ConfigMetadata.getDefaultInstance() : metadata;
    }

    public final List getItemsList() {
        return items;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The method code is shifted down by one. 1 gives the byte 1, 3 schema info, 4 a new
        // message, 5 a builder, 6 the default instance and 7 the parser; any other code, 2
        // included, reaches the throw.
        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] array = {"", "", ConfigItem.class, ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", array);

            case 3:
                return new ConfigMessage();

            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                // PARSER is volatile, so a parser built once under the class lock is seen fully
                // formed by threads that read it without locking.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }

        throw null;
    }

    static {
        ConfigMessage defaultConfigMessage = new ConfigMessage();
        DEFAULT_INSTANCE = defaultConfigMessage;
        ProtoMessage.registerDefaultInstance(ConfigMessage.class, defaultConfigMessage);
    }

    private static final ConfigMessage DEFAULT_INSTANCE;

    private static volatile MessageParser PARSER;
}
