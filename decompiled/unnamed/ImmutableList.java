/*
 * Base of read-only random-access lists: the static copy methods choose a representation, and the
 * instance methods build List reads on size and get, which subclasses supply. Every mutator
 * defined here throws UnsupportedOperationException. Iterators, subList and reverse return a
 * shared empty result or this list for small cases and a view otherwise. equals and hashCode work
 * element by element like the List contract, so these lists can equal other List types holding the
 * same elements.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Shared iterator returned for every empty list, so empty lists allocate no iterator.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR=new ImmutableListIterator(ArrayImmutableList.EMPTY,0);
    /**
     * Collections go to copyFromCollection; other iterables are read once: none gives EMPTY, one
     * element gives a one-element list, and more are gathered by a builder starting at capacity 4.
     */
    public static ImmutableList copyOf(Iterable iterable) {
        if (iterable instanceof Collection){
            return copyFromCollection((Collection) iterable);
        }else{
            final Iterator iterator = iterable.iterator();
            if (!iterator.hasNext()) {
                return ArrayImmutableList.EMPTY;
            } else {
                final Object next;
                next = iterator.next();
                if (!iterator.hasNext()) {
                    final Object[] array;
                    // The single element is null-checked before it is wrapped.
                    TypeUtils.checkElementsNotNull(1, array = new Object[] { next });
                    return fromArray(1, array);
                } else {
                    ListBuilder builder = new ListBuilder(4);
                    builder.add(next);
                    while (iterator.hasNext()) {
                        builder.add(iterator.next());
                    }
                    return builder.build();
                }
            }
        }

    }
    @Override
    public final ImmutableList asList() {
        return this;
    }

   /**
    * An immutable source is reused through asList unless it is a partial view, whose elements are
    * copied so the result does not reference the view's backing array.
    */
   public static ImmutableList copyFromCollection(Collection collection){
       if (collection instanceof ImmutableCollectionBase) {
           ImmutableList list = ((ImmutableCollectionBase) collection).asList();
           if (list.isPartialView()) {
               Object[] array = list.toArray(EMPTY_ARRAY);
               list = fromArray(array.length, array);
           }
           return list;
       }
       // Other collections are snapshotted with toArray and every element is checked non-null.
       Object[] array = collection.toArray();
       TypeUtils.checkElementsNotNull(array.length, array);
       return fromArray(array.length, array);
   }


    /**
     * A size of 0 returns the shared EMPTY whatever the array holds.
     */
    public static ArrayImmutableList fromArray(int size,Object[] elements) {
        return size == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(size, elements);
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        CollectionChecks.checkPositionIndex(index, size());
        // Every empty list gets the shared EMPTY_ITERATOR, which sits at position 0.
        if (isEmpty())
            return EMPTY_ITERATOR;
        return new ImmutableListIterator(this, index);
    }

    @Override
    public int indexOf(Object target) {
        // A null target returns -1 without scanning.
        if (target == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (target.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object target) {
        if (target == null) {
            return -1;
        }
        // Scanning from the end returns the highest matching index.
        for (int i = size() - 1; i >= 0; i--) {
            if (target.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object target) {
        return indexOf(target) >= 0;
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        CollectionChecks.checkPositionIndexes(fromIndex, toIndex, size());
        // For example, subList(2, 5) on a 5-element list gives length 3.
        // The full range returns this list, and an empty range returns EMPTY.
        final int length = toIndex - fromIndex;
        return (length == size()) ? this : ((length == 0) ? ArrayImmutableList.EMPTY : new SubListView(this, fromIndex, length));
    }

    @Override
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final ReadOnlyIterator unmodifiableIterator() {
        return listIterator(0);
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public ImmutableList reverse(){
        // A list of zero or one element reads the same reversed, so it is returned itself.
        if(this.size()<=1) {
            return this;
        }
        return new ReversedList(this);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        // Lists of any type can be equal, but only when their sizes match.
        if (object instanceof List) {
            List other = (List) object;
            int listSize = size();
            int otherSize = other.size();
            if (listSize == otherSize) {
                // RandomAccess lists are compared by index; others by walking both iterators,
                // where either running out first means unequal.
                if (other instanceof RandomAccess) {
                    for (int i = 0; i < listSize; i++) {
                        if (!CollectionChecks.equal(get(i), other.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }

                Iterator iterator1 = iterator();
                Iterator iterator2 = other.iterator();
                while (iterator1.hasNext()) {
                    if (iterator2.hasNext()) {
                        if (!CollectionChecks.equal(iterator1.next(), iterator2.next())) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return !iterator2.hasNext();
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int hashCode = 1;

        for (int i = 0; i < size; i++) {
            // Same formula as List.hashCode: elements with hashes 2 and 3 give (31*1+2)*31+3 =
            // 1026.
            hashCode = (hashCode * 31) + get(i).hashCode();
            hashCode = ~~hashCode;
        }
        return hashCode;

    }

    @Override
    public int copyIntoArray(Object[] destination) {
        int size = size();
        for (int i = 0; i < size; i++) {
            destination[i] = get(i);
        }

        return size;
    }

}
