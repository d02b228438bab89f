/*
 * Builds an ActivityBridge from five injected providers each time get() is called. It can be used
 * wherever a Supplier is expected. It asks the providers in a fixed order (tracker, controller,
 * view, activity, settings) and casts each result to the type the constructor needs.
 */
package droom.daro.db;

import android.app.Activity;
import android.view.View;

public final class ActivityViewFactory
    implements Supplier {
  public final Provider trackerProvider;

  public final Provider controllerProvider;

  public final Provider viewProvider;

  public final Provider activityProvider;

  public final Provider settingsProvider;

  /**
   * Stores the five providers unchanged. Nothing is fetched until get() runs.
   */
  public ActivityViewFactory(Provider trackerProvider,
      Provider controllerProvider, Provider viewProvider,
      Provider activityProvider, Provider settingsProvider) {
    this.trackerProvider = trackerProvider;
    this.controllerProvider = controllerProvider;
    this.viewProvider = viewProvider;
    this.activityProvider = activityProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final Object get() {
    Tracker tracker = (Tracker) trackerProvider.get();
    Controller controller = (Controller) controllerProvider.get();
    View view = (View) viewProvider.get();
    Activity activity = (Activity) activityProvider.get();
    Settings2 settings = (Settings2) settingsProvider.get();
    return new ActivityBridge(tracker, controller, view, activity, settings);
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static ActivityViewFactory create(Provider trackerProvider,
      Provider controllerProvider, Provider viewProvider,
      Provider activityProvider, Provider settingsProvider) {
    return new ActivityViewFactory(trackerProvider, controllerProvider, viewProvider, activityProvider, settingsProvider);
  }
}
