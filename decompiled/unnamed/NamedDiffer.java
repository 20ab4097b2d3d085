/*
 * Contract for a named component that compares a previous list with a current one.
 */
package unnamed;

import java.util.List;

public interface NamedDiffer
{
    void collectDiff(final List previous, final List current);
    
    String getName();
}
