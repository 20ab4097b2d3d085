/*
 * Base for runnable tasks that carry a submission timestamp and a blocking flag, both set at
 * construction.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable
{
    public long submissionTime;
    public boolean blocking;
    
    public TimedRunnable(final boolean blocking, final long submissionTime) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
