/*
 * Binder interface for a remote callback that adds nothing to IInterface.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallbackInterface extends IInterface {
}
