/*
 * Contract for an object that frees what it holds when release is called.
 */
package unnamed;

public abstract interface Releasable {
    public abstract void release();
}
