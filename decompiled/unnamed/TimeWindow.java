/*
 * Immutable value holding start and end times in milliseconds, an active flag and a policy, with
 * no range checks.
 */
package unnamed;

public final class TimeWindow{
    public final boolean active;
    public final WindowPolicy policy;
    public final long startMillis;
    public final long endMillis;
    public TimeWindow(long startMillis, long endMillis, boolean active, WindowPolicy policy) {
        this.startMillis=startMillis;
        this.endMillis=endMillis;
        this.active=active;
        this.policy=policy;
    }

}
