/*
 * Handles a failure from loading an animation composition. Connection and I/O-type errors are
 * logged and swallowed, while any other throwable is rethrown wrapped in IllegalStateException.
 */
package unnamed;

import android.graphics.Matrix;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionErrorHandler implements ResultCallback
{
    @Override
    public final void onResult(final Object o) {
        // The result must be a Throwable; any other object fails this cast with
        // ClassCastException.
        final Throwable ex = (Throwable)o;
        // static reads keep the owning classes initialised
        final CompositionErrorHandler defaultListener = LottieAnimationView.DEFAULT_FAILURE_LISTENER;
        final Matrix sharedMatrix = GraphicsUtils.SHARED_MATRIX;
        // Only these network-related types are treated as recoverable. For example, an
        // UnknownHostException reaches the log call, while an IllegalArgumentException is wrapped
        // and thrown.
        if (!(ex instanceof SocketException) && !(ex instanceof ClosedChannelException)
                && !(ex instanceof InterruptedIOException) && !(ex instanceof ProtocolException)
                && !(ex instanceof SSLException) && !(ex instanceof UnknownHostException)
                && !(ex instanceof UnknownServiceException)) {
            throw new IllegalStateException("Unable to parse composition", ex);
        }
        ErrorLogger.log("Unable to load composition.");
    }
}
