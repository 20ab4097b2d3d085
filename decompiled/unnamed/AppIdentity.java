/*
 * Resolves the sender number for an app and opens an identity store under a fixed preference name.
 * A configured sender id is used as is. When it is null, the application id is used instead, and
 * an id starting with "1:" or "2:" is cut down to its second colon-separated field; any other
 * application id is kept whole.
 */
package unnamed;

import android.content.Context;

public final class AppIdentity {
    public static final Pattern topicPattern = new Pattern("|S||P|");
    public static final Pattern idPattern = new Pattern("|S|id");
    public static final String[] senders = new String[]{"*", "FCM", "GCM", ""};
    public final String appId;
    public final IdentityStore store;

    public AppIdentity(FirebaseApp firebaseApp) {
        Object lock = IdentityStore.lock;
        firebaseApp.ensureInitialized();
        Context context = firebaseApp.applicationContext;
        this.store = new IdentityStore(context, "com.google.android.gms.appid");
        firebaseApp.ensureInitialized();
        FirebaseOptions firebaseOptions = firebaseApp.options;
        String id = firebaseOptions.senderId;
        if (id == null) {
            firebaseApp.ensureInitialized();
            // Falls back to the number embedded in the application id.
            id = firebaseOptions.applicationId;
            if (id.startsWith("1:") || id.startsWith("2:")) {
                String[] split = id.split(":");
                // Example: "1:1234:android:ab" splits into four parts and gives "1234"; any other
                // part count, or an empty second part, leaves appId null.
                if (split.length == 4) {
                    String number = split[1];
                    id = number.isEmpty() ? null : number;
                } else {
                    id = null;
                }
            }
        }
        this.appId = id;
    }

}
