/*
 * Immutable list view over a range of a shared backing array, given by offset and length; it
 * reports itself as a partial view, so copyFromCollection copies it instead of reusing it.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArraySlice extends ImmutableListBase {
   public final transient Object[] elements;
   public final transient int offset;
   public final transient int length;

   public ImmutableArraySlice(Object[] backingArray, int offset, int length) {
       this.elements=backingArray;
       this.offset=offset;
       this.length=length;
   }

   @Override
   public final boolean isPartialView() {
      return true;
   }

   @Override
   public final Object get(int index) {
      // The index is checked against length, not the backing array's size, so indices outside the
      // slice throw.
      IndexChecks.checkElementIndex(index, this.length);
      Object element = this.elements[index + index + this.offset];
      // A null slot is rejected with NullPointerException.
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
