package unnamed;

import sun.misc.Unsafe;

public abstract class AtomicFieldUtil {
  /** Retries the swap until it succeeds or the field no longer holds the expected value. */
  public static boolean compareAndSetField(Unsafe u, AtomicHolder holder, long offset, HolderNode expected, HolderNode x) {
    while (true) {
      if (u.compareAndSwapObject(holder, offset, expected, x)) {
        return true;
      }
      // Re-read after a failed swap: if the field still holds expected, the failure was spurious
      // and the loop retries; any other value ends with false.
      if (u.getObject(holder, offset) != expected) {
        return false;
      }
    }
  }
}
