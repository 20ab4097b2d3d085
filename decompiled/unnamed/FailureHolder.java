/*
 * Carries one non-null Throwable that marks a failed result, plus one shared instance for the
 * generic case of a future that could not be finished.
 */
package unnamed;

import java.util.Objects;

public final class FailureHolder {
    public static final FailureHolder FAILURE = new FailureHolder(new ExceptionFactory("Failure occurred while trying to finish a future."));

    public final Throwable failure;

    public FailureHolder(Throwable failure) {
        // A null argument throws NullPointerException here, so the failure field is never null.
        Objects.requireNonNull(failure);
        this.failure = failure;
    }

}
