/*
 * Holds the state of a suspending call on ResumableOwner. invokeSuspend stores the result and sets
 * the top bit of label. It then re-enters owner.execute, passing itself as the continuation
 * argument.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation
{
    public ResumableOwner capturedOwner;
    public ContextHolder holder;
    public Object result;
    public int label;
    public final ResumableOwner owner;
    
    public ResumeContinuation(final ResumableOwner owner, final BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}
