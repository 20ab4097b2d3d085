/*
 * Base for controllers that track changes through broadcasts. startTracking registers the shared
 * receiver on the context with the filter a subclass supplies, and stopTracking unregisters that
 * same receiver. Call stopTracking only after a matching startTracking, because unregistering a
 * receiver that is not registered throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastController extends BaseController {

  public final ReceiverAdapter receiver = new ReceiverAdapter(1, this);

  public BroadcastController(Context context, ControllerListener listener) {
    super(context, listener);
  }

  @Override
  public final void startTracking() {
    ConnectivityHelper helper = ConnectivityHelper.get();
    int tag = LogTags.TAG;
    helper.getClass();
    context.registerReceiver(receiver, getIntentFilter());
  }

  @Override
  public final void stopTracking() {
    ConnectivityHelper helper = ConnectivityHelper.get();
    int tag = LogTags.TAG;
    helper.getClass();
    context.unregisterReceiver(receiver);
  }

  public abstract IntentFilter getIntentFilter();

  public abstract void onReceiveIntent(Intent intent);

}
