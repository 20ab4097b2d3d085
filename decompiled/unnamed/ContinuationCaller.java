/*
 * Continuation that can also dispatch a value with a cancellation handler, or be cancelled.
 */
package unnamed;

public interface ContinuationCaller extends Continuation {

  void dispatch(Object value, TriFunction onCancellation);

  DispatchResult dispatchForResult(Object value, TriFunction onCancellation);

  void cancel(Object p1);

}
