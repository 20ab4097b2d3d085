package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of a failed connection to Google Play services.
 */
public interface ConnectionFailureListener {

    /**
     * The result carries the error code and, when there is one, a resolution the caller can start.
     */
    public abstract void onConnectionFailed(ConnectionResult result);

}
