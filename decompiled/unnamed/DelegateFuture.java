/*
 * A future that, when run, adopts the outcome of a delegate ListenableFuture through setFuture,
 * describes itself by that delegate while pending and drops the reference once done.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class DelegateFuture extends BaseFuture implements Runnable {
    public ListenableFuture delegate;

    @Override
    public final void afterDone() {
        this.delegate = null;
    }

    @Override
    public final String pendingToString() {
        ListenableFuture future = this.delegate;
        if (future != null) {
            String s = String.valueOf(future);
            // The capacity 11 is the length of "delegate=[" (10) plus "]" (1), added to the
            // delegate's text length.
            return new StringBuilder(s.length() + 11).append("delegate=[").append(s).append("]").toString();
        }
        return null;
    }

    @Override
    public final void run() {
        ListenableFuture future = this.delegate;
        // A null delegate, such as after afterDone cleared it, makes run do nothing.
        if (future != null) {
            setFuture(future);
        }
    }
}
