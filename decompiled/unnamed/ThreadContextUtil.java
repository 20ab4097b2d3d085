/*
 * Saves and restores thread-local values carried by a coroutine context. updateThreadContext
 * installs the context's values and returns the old state, which restoreThreadContext takes back
 * later. That state is NO_THREAD_ELEMENTS when the count is zero, or the previous value when a
 * single element was passed. Otherwise it is whatever the UPDATE_STATE fold returns from a new
 * ThreadState. COUNT_ELEMENTS, FIND_ELEMENT and UPDATE_STATE are passed as fold operations.
 */
package unnamed;

public abstract class ThreadContextUtil
{
    public static final NamedMarker NO_THREAD_ELEMENTS = new NamedMarker("NO_THREAD_ELEMENTS", 2);
    public static final ContextKey COUNT_ELEMENTS = new ContextKey(8);
    public static final ContextKey FIND_ELEMENT = new ContextKey(9);
    public static final ContextKey UPDATE_STATE = new ContextKey(10);
    
    public static final void restoreThreadContext(final CoroutineContextApi coroutineContextApi, final Object oldState) {
        if (oldState != ThreadContextUtil.NO_THREAD_ELEMENTS) {
            // A plain old value is treated as a single element's saved value. The element is found
            // again by folding with FIND_ELEMENT, and its thread-local is reset.
            if (!(oldState instanceof ThreadState)) {
                final Object foldContext = coroutineContextApi.foldContext(null, ThreadContextUtil.FIND_ELEMENT);
                ((ThreadLocalElement)foldContext).threadLocal.set(oldState);
                return;
            }
            final ThreadState threadState = (ThreadState)oldState;
            final ThreadLocalElement[] elements = threadState.elements;
            int i = elements.length - 1;
            // An empty array skips the loop. With 3 elements, indices 2, 1 and 0 are restored, and
            // the loop exits when next becomes -1.
            if (i >= 0) {
                // restore in reverse order
                while (true) {
                    final int next = i - 1;
                    final ThreadLocalElement element = elements[i];
                    final Object value = threadState.values[i];
                    element.threadLocal.set(value);
                    if (next < 0) {
                        return;
                    }
                    i = next;
                }
            }
        }
    }
    
    public static final Object threadContextElements(final CoroutineContextApi coroutineContextApi) {
        // Folding from 0 with COUNT_ELEMENTS produces the count that updateThreadContext branches
        // on.
        return coroutineContextApi.foldContext(0, ThreadContextUtil.COUNT_ELEMENTS);
    }
    
    public static final Object updateThreadContext(final CoroutineContextApi coroutineContextApi, Object countOrElement) {
        if (countOrElement == null) {
            countOrElement = threadContextElements(coroutineContextApi);
        }
        // A reference comparison works here because Integer.valueOf caches small values, so an
        // autoboxed zero is this same object.
        if (countOrElement == Integer.valueOf(0)) {
            return ThreadContextUtil.NO_THREAD_ELEMENTS;
        }
        if (countOrElement instanceof Integer) {
            return coroutineContextApi.foldContext(new ThreadState(((Number)countOrElement).intValue(), coroutineContextApi), ThreadContextUtil.UPDATE_STATE);
        }
        final ThreadLocalElement threadLocalElement = (ThreadLocalElement)countOrElement;
        final ThreadLocal threadLocal = threadLocalElement.threadLocal;
        // Single element: swap in its value and return the previous value for
        // restoreThreadContext.
        countOrElement = threadLocal.get();
        threadLocal.set(threadLocalElement.value);
        return countOrElement;
    }
}
