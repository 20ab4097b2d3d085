/*
 * Abstract random-access list whose subclasses supply removal and setting by index.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class IndexedList extends BaseList implements RandomAccess, RandomAccessCollection {

    public abstract void removeAt(final int index);

    public abstract void setAt(final int index);

}
