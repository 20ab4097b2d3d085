/*
 * Callback that receives a ListIterator.
 */
package unnamed;

import java.util.ListIterator;

public interface IteratorConsumer {
    void accept(ListIterator listIterator);
}
