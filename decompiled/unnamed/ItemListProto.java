/*
 * A message type holding a repeated list of ListItemProto entries. A new instance starts with a
 * shared empty list. dynamicMethod serves the base class's numbered requests: the default
 * instance, a new instance, a builder, the field layout, or a parser created once on the first
 * request.
 */
package unnamed;

import java.util.List;

public final class ItemListProto extends ProtoMessage
{
    private static volatile MessageParser PARSER;
    private static final ItemListProto DEFAULT_INSTANCE;
    private ProtoList items;
    
    static {
        ProtoMessage.registerDefaultInstance(ItemListProto.class, DEFAULT_INSTANCE = new ItemListProto());
    }
    
    public ItemListProto() {
        // New instances share EmptyProtoStore.EMPTY_LIST instead of allocating one, so
        // getItemsCount is 0 until items are set.
        this.items = EmptyProtoStore.EMPTY_LIST;
    }
    
    public static ItemListProto getDefaultInstance() {
        return ItemListProto.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Object dynamicMethod(final int n) {
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return ItemListProto.DEFAULT_INSTANCE;
            }
            case 3: {
                return new ItemListProto();
            }
            case 0: {
                return (byte) 1;
            }
            case 4: {
                return new ItemListBuilder(ItemListProto.DEFAULT_INSTANCE);
            }
            case 2: {
                // The layout names ListItemProto as the element class of the repeated field.
                final Object[] objects = { "", ListItemProto.class };
                return new ProtoMessageInfo(ItemListProto.DEFAULT_INSTANCE, "", objects);
            }
            case 6: {
                MessageParser parser;
                // The volatile PARSER is read first without a lock, then re-read under the class
                // lock. Concurrent first calls therefore create only one parser, and later calls
                // skip the lock.
                if ((parser = ItemListProto.PARSER) == null) {
                    synchronized (ItemListProto.class) {
                        if ((parser = ItemListProto.PARSER) == null) {
                            ItemListProto.PARSER = (parser = new DefaultInstanceParser(ItemListProto.DEFAULT_INSTANCE));
                        }
                    }
                }
                return parser;
            }
        }
    }
    
    public final List getItemsList() {
        return this.items;
    }
    
    public final int getItemsCount() {
        return this.items.size();
    }
}
