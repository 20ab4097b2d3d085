/*
 * Declares a combinable context of keyed elements that can be folded, looked up by key, merged and
 * stripped by key.
 */
package unnamed;

public interface CoroutineContextApi
{
    Object foldContext(final Object initial, final FoldOperation operation);

    CoroutineContextApi plus(final CoroutineContextApi context);
    
    ContextElement get(final ElementKey key);
    
    CoroutineContextApi minusKey(final ElementKey key);
}
