/*
 * Extends Releasable with a parent JobHandle lookup and a per-cause handling check.
 */
package unnamed;

public interface ParentLinked extends Releasable {
    boolean canHandle(Throwable cause);

    JobHandle getParent();
}
