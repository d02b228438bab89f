/*
 * Wraps one activity as a lifecycle event; dispatching it reports that activity as stopped to the
 * callbacks object it is handed.
 */
package droom.daro.db;

import android.app.Activity;
import android.app.Application;

import java.util.Objects;

public final class ActivityStopCallback implements LifecycleEvent {
   public final Activity activity;

   public ActivityStopCallback(ActivityLifecycleTracker tracker, Activity activity) {
      this.activity = activity;
      // The tracker is only null-checked and never kept, so a null tracker throws
      // NullPointerException at construction.
      Objects.requireNonNull(tracker);
   }

   @Override
   public final void dispatch(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
      activityLifecycleCallbacks.onActivityStopped(this.activity);
   }
}
