/*
 * Singly linked node that pairs a runnable with the executor it runs on; the shared EMPTY node
 * holds neither.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode {

  public static final ExecutionNode EMPTY = new ExecutionNode();
  public final Runnable runnable;
  public final Executor executor;
  /**
   * next is the only mutable field, so nodes are chained after they are built.
   */
  public ExecutionNode next;

  public ExecutionNode(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }

  public ExecutionNode() {
    this.runnable = null;
    this.executor = null;
  }
}
