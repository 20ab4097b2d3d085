/*
 * Holds resumable state for a suspended FlowOperator.collect call. invokeSuspend stores the resume
 * value, sets the sign bit of label while keeping its other bits, then calls collect again with
 * this object. The public fields are left for collect to read and write between calls.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation extends BaseContinuation {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.collect(false, null, this);
    }

    public SharingState sharingState;
    public FlowSource flow;
    public ValueCollector collector;
    public ValueCollector pending;
    public boolean started;
    public Object key;
    public Serializable value;

    public final FlowOperator owner;

    public SuspendContinuation(FlowOperator owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
