/*
 * A map that keeps up to 16 entries in an array and puts further entries in an overflow map, which
 * becomes a TreeMap on demand. size, hashCode and equals combine both parts. Writes go through
 * checkMutable, which reports an error once immutable is set. Only a null key is handled: non-null
 * keys go to KeyErrors.rejectKey, and null-key operations call binarySearch before they touch the
 * overflow map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap
{
    public static final int EMPTY_FLAGS;
    public Object[] entries;
    public int entryCount;
    public boolean immutable;
    public volatile EntrySetView entrySetView;
    public Map overflowEntries;
    /**
     * Both overflow fields start as the shared empty map, so no TreeMap exists until
     * ensureOverflowMap creates one.
     */
    public Map overflowEntriesDescending = overflowEntries = Collections.EMPTY_MAP;

    static {
        EMPTY_FLAGS = 0;
    }
    
    public final Set getOverflowEntries() {
        // An empty overflow yields the shared empty set instead of a view of the map.
        if (this.overflowEntries.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return this.overflowEntries.entrySet();
    }
    
    // inserts the value at the front; a full array moves its last entry into the overflow map
    public final void insertFirst(final Object value) {
        this.checkMutable();
        this.binarySearch();
        this.checkMutable();
        // The array is allocated on the first insert, and again after clear, because clear drops
        // it.
        if (this.entries == null) {
            this.entries = new Object[16];
        }
        // With all 16 slots in use, the entry at index 15 moves to the overflow map and the count
        // drops to 15. This frees a slot for the shift below.
        if (this.entryCount == 16) {
            final ArrayEntry last = (ArrayEntry)this.entries[15];
            this.entryCount = 15;
            final Map map = this.ensureOverflowMap();
            map.put(null, last.value);
        }
        // Copying 15 slots moves indices 0 to 14 up to 1 to 15 and overwrites the old slot 15.
        // That is why slot 15 is saved first when the array is full.
        System.arraycopy(this.entries, 0, this.entries, 1, 15);
        this.entries[0] = new ArrayEntry(this, value);
        ++this.entryCount;
    }
    
    public final ArrayEntry getArrayEntryAt(final int index) {
        // The index is checked against entryCount, not against the array length. Index 10
        // therefore fails when only 10 entries are live, even though the array has 16 slots.
        if (index >= this.entryCount) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return (ArrayEntry)this.entries[index];
    }
    
    @Override
    public final void clear() {
        this.checkMutable();
        // Dropping the array releases its entries; insertFirst allocates a new one.
        if (this.entryCount != 0) {
            this.entries = null;
            this.entryCount = 0;
        }
        if (!this.overflowEntries.isEmpty()) {
            this.overflowEntries.clear();
        }
    }
    
    @Override
    public final boolean containsKey(final Object o) {
        if (o == null) {
            this.binarySearch();
            if (this.overflowEntries.containsKey(null)) {
                return true;
            }
            return false;
        }
        KeyErrors.rejectKey();
        return false;
    }
    
    public final void binarySearch() {
        final int last = this.entryCount - 1;
        if (last >= 0) {
            ((ArrayEntry)this.entries[last]).getClass();
            throw null;
        }
        if (last >= 0) {
            final int mid = last / 2;
            ((ArrayEntry)this.entries[mid]).getClass();
            throw null;
        }
    }
    
    public final SortedMap ensureOverflowMap() {
        this.checkMutable();
        // The shared empty map is replaced by a TreeMap together with its descending view. An
        // existing TreeMap, empty or not, is reused.
        if (this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
            final TreeMap map = new TreeMap();
            this.overflowEntries = map;
            this.overflowEntriesDescending = map.descendingMap();
        }
        return (SortedMap)this.overflowEntries;
    }
    
    @Override
    public final Set entrySet() {
        // The view is created on the first call and cached in the volatile field.
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(3, this);
        }
        return this.entrySetView;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmallSortedMap)) {
            // Objects that are not SmallSortedMaps fall back to AbstractMap's entry-by-entry
            // comparison.
            return super.equals(o);
        }
        final SmallSortedMap smallSortedMap = (SmallSortedMap)o;
        final int size = this.size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        final int count = this.entryCount;
        // Equal totals with different array counts mean the entries are split differently, for
        // example 16 + 2 versus 15 + 3. In that case the whole entry sets are compared.
        if (count != smallSortedMap.entryCount) {
            return this.entrySet().equals(smallSortedMap.entrySet());
        }
        for (int i = 0; i < count; ++i) {
            if (!this.getArrayEntryAt(i).equals(smallSortedMap.getArrayEntryAt(i))) {
                return false;
            }
        }
        // Array entries are matched position by position. The overflow maps are compared only when
        // some entries live there, that is when count differs from size.
        if (count != size) {
            return this.overflowEntries.equals(smallSortedMap.overflowEntries);
        }
        return true;
    }
    
    public final void checkMutable() {
        if (!this.immutable) {
            return;
        }
        MutabilityErrors.rejectChange();
    }
    
    @Override
    public final Object get(final Object o) {
        if (o == null) {
            this.binarySearch();
            return this.overflowEntries.get(null);
        }
        KeyErrors.rejectKey();
        return null;
    }
    
    @Override
    public final int hashCode() {
        final int count = this.entryCount;
        int hashCode = 0;
        // Entry hashes are summed in the same way as Map.hashCode. Adding the overflow map's hash
        // keeps equal maps hashing equally, however their entries are split.
        for (int i = 0; i < count; ++i) {
            hashCode += this.entries[i].hashCode();
        }
        if (this.overflowEntries.size() > 0) {
            return this.overflowEntries.hashCode() + hashCode;
        }
        return hashCode;
    }
    
    @Override
    public final Object put(final Object key, final Object value) {
        if (key == null) {
            this.insertFirst(value);
        }
        else {
            KeyErrors.rejectKey();
        }
        return null;
    }
    
    @Override
    public final Object remove(final Object o) {
        this.checkMutable();
        if (o == null) {
            this.binarySearch();
            if (this.overflowEntries.isEmpty()) {
                return null;
            }
            return this.overflowEntries.remove(null);
        }
        KeyErrors.rejectKey();
        return null;
    }
    
    @Override
    public final int size() {
        final int count = this.entryCount;
        // For example, 16 entries in the array and 3 in the overflow give a size of 19.
        return this.overflowEntries.size() + count;
    }
}
