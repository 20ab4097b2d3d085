/*
 * Builds a set lazily from a set of LazyValue providers. The first get() evaluates every provider
 * into a concurrent set and then drops the providers. Each get() returns a read-only view of the
 * collected values.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyUnmodifiableSet implements LazyValue
{
    public volatile Set providers;
    public volatile Set values;
    
    public final synchronized void resolve() {
        final Iterator iterator = this.providers.iterator();
        while (iterator.hasNext()) {
            this.values.add(((LazyValue)iterator.next()).get());
        }
        // Clearing providers marks the work as done. It must come after the loop so that other
        // threads never see null while values is still filling.
        this.providers = null;
    }
    
    @Override
    public final Object get() {
        // providers turns null only once resolve has filled values, so no caller sees a partial
        // set.
        if (this.providers != null) {
            synchronized (this) {
                if (this.providers != null) {
                    // A fresh concurrent set is made under the lock; duplicate provider results
                    // collapse into one element.
                    this.values = Collections.newSetFromMap(new ConcurrentHashMap());
                    this.resolve();
                }
            }
        }
        return Collections.unmodifiableSet((Set<?>)this.values);
    }
}
