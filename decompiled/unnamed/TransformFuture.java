/*
 * Completes this future with the result of applying a TransformFunction to the input future's
 * value, delegating the chaining to AbstractTransformFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class TransformFuture extends AbstractTransformFuture {
  public TransformFuture(ListenableFuture input, Object function) {
      super(input, function);
  }

  @Override
  public Object doTransform(Object function, Object value) {
    return ((TransformFunction) function).apply(value);
  }

  @Override
  public void setResult(Object result) {
    set(result);
  }
}
