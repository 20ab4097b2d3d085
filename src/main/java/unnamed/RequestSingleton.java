/*
 * Holds one shared Volley request queue in the static instance. createRequestQueue needs
 * appContext to be set first, and addToRequestQueue needs requestQueue assigned, or either call
 * throws NullPointerException.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue (BillingManager.sendReceiptUpdate creates it on first use).
 */
public final class RequestSingleton {
    public static RequestSingleton instance;
    public static Context appContext;
    public RequestQueue requestQueue;

    public RequestQueue createRequestQueue() {
        // Uses the application context so the queue does not hold on to an activity.
        return Volley.newRequestQueue(appContext.getApplicationContext());
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
