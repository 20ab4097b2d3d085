/*
 * Tracks a lifecycle state for one observer and forwards lifecycle events to it.
 */
package unnamed;

public final class StateAwareObserver
{
    public LifecycleState state;
    public StateObserver observer;
    
    public final void dispatchEvent(final LifecycleOwner lifecycleOwner, final LifecycleEvent lifecycleEvent) {
        final LifecycleState targetState = lifecycleEvent.getTargetState();
        final LifecycleState current = this.state;
        // During the callback, state holds the lower of the current and target states; once the
        // callback returns, it becomes the target.
        this.state = targetState.compareTo(current) < 0 ? targetState : current;
        this.observer.onStateChanged(lifecycleOwner, lifecycleEvent);
        this.state = targetState;
    }
}
