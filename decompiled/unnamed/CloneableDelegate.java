/*
 * A LiteMessageBuilder over a LiteMessage: clone() returns copy(), and getDefaultInstance()
 * returns the inherited defaultInstance field.
 */
package unnamed;

public final class CloneableDelegate extends LiteMessageBuilder implements LiteMessageOrBuilder {
    @Override
    public final LiteMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableDelegate(LiteMessage message) {
        super(message);
    }
}
