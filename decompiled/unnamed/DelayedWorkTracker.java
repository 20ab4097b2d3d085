/*
 * Bundles the scheduler, clock and configuration given at construction with a map of runnables
 * that starts empty; the shown class has no methods that use them.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
   public static final int DEFAULT_STATE;
   public final DelayScheduler scheduler;
   public final TrackerConfig config;
   public final TimeSource clock;
   public final HashMap runnables = new HashMap();

   static {
      DEFAULT_STATE = 0;
      // The tag is created during class loading and its return value is discarded.
      ConnectivityHelper.createTag("DelayedWorkTracker");
   }

   public DelayedWorkTracker(DelayScheduler scheduler, TimeSource clock, TrackerConfig config) {
      super();
      this.scheduler = scheduler;
      this.clock = clock;
      this.config = config;
   }
}
