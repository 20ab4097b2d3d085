/*
 * Binder proxy over a remote IBinder that also implements ServiceInterface and adds nothing beyond
 * its constructor.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends BinderProxy implements ServiceInterface {
    public ServiceProxy(IBinder target) {
        super(target);
    }
}
