package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/**
 * Updates AtomicFuture and WaiterNode fields through Unsafe, using field offsets resolved once
 * when the class loads.
 */
public final class UnsafeAtomicHelper extends ExecutorWrapper {

    public static final Unsafe unsafe;
    public static final long valueOffset;
    public static final long waitersOffset;
    public static final long listenersOffset;
    public static final long waiterThreadOffset;
    public static final long waiterNextOffset;

    static {
        Unsafe instance = null;
        try {
            // getUnsafe throws SecurityException for callers outside the boot class path, so the
            // privileged lookup is tried next.
            instance = Unsafe.getUnsafe();
        } catch (SecurityException tryReflectionInstead) {
            try {
                instance =
                        (Unsafe) AccessController.doPrivileged(
                                new UnsafeLookupAction());
            } catch (PrivilegedActionException e) {
                // If fail returns, the null instance makes the offset lookup below throw, and
                // class initialization fails.
                ThrowHelper.fail("Could not initialize intrinsics", e.getCause());
                instance = null;
            }
        }
        try {
            // These strings must match the declared field names of AtomicFuture and WaiterNode. A
            // rename makes class initialization fail with NoSuchFieldException.
            waitersOffset =
                    instance.objectFieldOffset(AtomicFuture.class.getDeclaredField("m"));
            listenersOffset =
                    instance.objectFieldOffset(AtomicFuture.class.getDeclaredField("l"));
            valueOffset =
                    instance.objectFieldOffset(AtomicFuture.class.getDeclaredField("k"));
            waiterThreadOffset =
                    instance.objectFieldOffset(WaiterNode.class.getDeclaredField("a"));
            waiterNextOffset =
                    instance.objectFieldOffset(WaiterNode.class.getDeclaredField("b"));
            unsafe = instance;
        } catch (Exception e) {
            // Unchecked exceptions are rethrown as they are; checked ones are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void putThread(WaiterNode waiter, Thread newValue) {

        // A plain store through the offset, with no volatile or CAS semantics.
        unsafe.putObject(waiter, waiterThreadOffset, newValue);
    }

    @Override
    public final void putNext(WaiterNode waiter, WaiterNode newValue) {

        unsafe.putObject(waiter, waiterNextOffset, newValue);
    }

    /**
     * Atomically sets the value to the given updated value if the current value {@code ==} the
     * expected value.
     */
    @Override
    public final boolean casWaiters(AtomicFuture future, WaiterNode expect, WaiterNode update) {
        return WaitersCas.compareAndSwap(
                unsafe, future, waitersOffset, expect, update);
    }

    /**
     * Atomically sets the value to the given updated value if the current value {@code ==} the
     * expected value.
     */
    @Override
    public final boolean casListeners(AtomicFuture future, ListenerNode expect, ListenerNode update) {
        return ListenersCas.compareAndSwap(unsafe, future, listenersOffset, expect, update);
    }

    /**
     * Atomically sets the value to the given updated value if the current value {@code ==} the
     * expected value.
     */
    @Override
    public final boolean casValue(AtomicFuture future, Object expect, Object update) {
        return ValueCas.compareAndSwap(unsafe, future, valueOffset, expect, update);
    }

    /**
     * Replaces the listeners with the tombstone and returns the previous ones.
     */
    @Override
    public final ListenerNode clearListeners(AtomicFuture future) {
        ListenerNode tombstone = ListenerNode.TOMBSTONE;
        ListenerNode old;
        do {
            old = future.l;
        } while (tombstone != old && !casListeners(future, old, tombstone));
        return old;
    }

    /**
     * Replaces the waiters with the tombstone and returns the previous ones.
     */
    @Override
    public final WaiterNode clearWaiters(AtomicFuture future) {
        WaiterNode tombstone = WaiterNode.TOMBSTONE;
        WaiterNode old;
        do {
            old = future.m;
        } while (tombstone != old && !casWaiters(future, old, tombstone));
        return old;
    }
}
