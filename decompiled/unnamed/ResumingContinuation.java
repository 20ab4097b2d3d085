/*
 * Continuation that records each resumed result and re-enters its owner with itself.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationImpl {
  public final ResumableOwner owner;
  public Object result;
  public int stateBits;

  public ResumingContinuation(ResumableOwner owner, Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets only the top (sign) bit, keeping the lower state bits intact.
    this.stateBits |= Integer.MIN_VALUE;
    return this.owner.resume(null, this);
  }
}
