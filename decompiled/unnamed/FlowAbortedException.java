/*
 * Cancellation raised when a flow's collector needs no more elements, carrying that collector.
 */
package unnamed;

public final class FlowAbortedException extends java.util.concurrent.CancellationException {

    public final transient CollectorOwner collector;

    public FlowAbortedException(CollectorOwner ownerOfCancellation) {
        super("Flow was aborted, no more elements needed");
        collector = ownerOfCancellation;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Skips capturing frames and leaves an empty trace, making each throw cheap.
        setStackTrace(new StackTraceElement[0]);

        return this;
    }
}
