package unnamed;

import android.os.Bundle;

/**
 * Interface to listen to analytics events.
 */
public interface AnalyticsEventListener {

  /**
   * Called with an event.
   *
   * @param origin The origin of the event.
   * @param eventName The name of the event.
   * @param params The parameters of the event.
   */
  void onEvent(String origin, String eventName, Bundle params);
}
