/*
 * Passes a ProtoMessage unchanged to the BaseWrapper constructor.
 */
package unnamed;

public final class ConfigWrapper extends BaseWrapper {
    public ConfigWrapper(final ProtoMessage protoMessage) {
        super(protoMessage);
    }
}
