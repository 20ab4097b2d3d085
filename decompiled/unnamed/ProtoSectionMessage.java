/*
 * Holds a message-runtime record with a version that has a presence bit, two boolean flags, and
 * two repeated lists, items and sections. Getters return the lists as stored. Each setter first
 * replaces a list whose mutable flag is off with a mutable copy, so a shared frozen list is
 * swapped out rather than changed. The runtime calls dynamicMethod with an operation number to get
 * a default instance, a builder, a fresh instance, a schema description or a lazily built parser.
 */
package unnamed;

import java.util.List;

public final class ProtoSectionMessage extends ProtoMessage {
	private static final ProtoSectionMessage defaultInstance;
	private static volatile MessageParser defaultParser;
	private int bitField0;
	private int version;
	private boolean primaryFlag;
	private boolean secondaryFlag;
	/**
	 * Both lists start as the same shared empty list until a setter copies one of them.
	 */
	private ProtoList sections = this.items = EmptyProtoStore.EMPTY_LIST;
	private ProtoList items;
	
	public final boolean hasVersion() {
		// Bit 0 of bitField0 records whether version was set; getVersion alone cannot tell an
		// unset 0 from a real 0.
		return (this.bitField0 & 1) != 0;
	}
	
	public final int getVersion() {
		return this.version;
	}
	
	public final List getItemList() {
		return this.items;
	}
	
	public final int getItemCount() {
		return this.items.size();
	}
	
	public final ProtoItem getItem(int index) {
		return (ProtoItem) this.items.get(index);
	}
	
	public final void setItem(int index, ProtoItem val) {
		this.ensureItemsIsMutable();
		this.items.set(index, val);
	}
	
	private void ensureItemsIsMutable() {
		ProtoList tmp = this.items;
		// The copy is made only once, because later calls see the copy's mutable flag.
		if (!((MutableFlagBase) tmp).mutable) this.items = Strings.mutableCopy(tmp);
	}
	
	public final ProtoList getSectionList() {
		return this.sections;
	}
	
	public final int getSectionCount() {
		return this.sections.size();
	}
	
	public final ProtoSection getSection(int index) {
		return (ProtoSection) this.sections.get(index);
	}
	
	public final void setSection(int index, ProtoSection val) {
		this.ensureSectionsIsMutable();
		this.sections.set(index, val);
	}
	
	private void ensureSectionsIsMutable() {
		ProtoList tmp = this.sections;
		if (!((MutableFlagBase) tmp).mutable) this.sections = Strings.mutableCopy(tmp);
	}
	
	// Dispatches the message runtime's operations, selected by operation number.
	@Override
	public final Object dynamicMethod(int type) {
		// Operation numbers are shifted by one; for example, type 7 reaches case 6 and returns the
		// parser. Unmatched numbers fall through to the throw.
		switch(type - 1) {
			case 0:
				return (byte) 1;
			case 2:
				return new MessageInfo(defaultInstance, "", new Object[] {"", "", "", ProtoItem.class, "", ProtoSection.class, "", ""});
			case 3:
				return new ProtoSectionMessage();
			case 4:
				return new ProtoSectionMessageBuilder(defaultInstance);
			case 5:
				return defaultInstance;
			case 6:
				MessageParser tmp = defaultParser;
				// Double-checked locking: the volatile field lets readers skip the lock once the
				// parser exists, and the second check stops two threads from each building one.
				if (tmp == null) synchronized(ProtoSectionMessage.class) {
					tmp = defaultParser;
					if (tmp == null) {
						tmp = new DefaultInstanceParser(defaultInstance);
						defaultParser = tmp;
					}
				}
				return tmp;
			default:
		}
		// Throwing null raises a NullPointerException for unsupported operations.
		throw null;
	}
	
	static {
		// The default instance must exist before it is registered and before any dispatch case
		// returns it.
		defaultInstance = new ProtoSectionMessage();
		ProtoMessage.registerDefaultInstance(ProtoSectionMessage.class, defaultInstance);
	}
}
