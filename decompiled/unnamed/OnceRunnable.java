/*
 * Dispatches the stored event to the registry on the first run only; later runs do nothing. Both
 * constructor arguments are null-checked through getClass, and done is set only after dispatch
 * returns.
 */
package unnamed;

public final class OnceRunnable implements Runnable {

    public final StateRegistry registry;

    public final StateEvent listener;

    public boolean done;

    public OnceRunnable(StateRegistry registry, StateEvent listener) {
        registry.getClass();
        listener.getClass();
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!this.done) {
            this.registry.dispatch(this.listener);
            this.done = true;
        }
    }
}
