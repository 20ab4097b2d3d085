/*
 * Single-method callback that starts a lookup for a key and returns a ResultFuture.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface JsonCallback {
    ResultFuture fetch(Object k) throws InterruptedException, ExecutionException, JSONException;
}
