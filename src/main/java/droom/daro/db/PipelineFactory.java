/*
 * Builds a Pipeline from six injected providers each time get() is called. Five provider results
 * are cast and passed to the constructor directly. The sixth, AppOptions, is not passed on.
 * Instead, three values read from its parameters object become the last three constructor
 * arguments, in first, second, third order.
 */
package droom.daro.db;

public final class PipelineFactory
    implements Supplier {
  public final Provider navigatorProvider;

  public final Provider schedulerProvider;

  public final Provider rendererProvider;

  public final Provider settingsProvider;

  public final Provider prefsProvider;

  /**
   * Used only to read three parameter values. The AppOptions object itself is not handed to
   * Pipeline.
   */
  public final Provider appOptionsProvider;

  public PipelineFactory(Provider navigatorProvider,
      Provider schedulerProvider, Provider rendererProvider,
      Provider settingsProvider, Provider prefsProvider,
      Provider appOptionsProvider) {
    this.navigatorProvider = navigatorProvider;
    this.schedulerProvider = schedulerProvider;
    this.rendererProvider = rendererProvider;
    this.settingsProvider = settingsProvider;
    this.prefsProvider = prefsProvider;
    this.appOptionsProvider = appOptionsProvider;
  }

  /**
   * Creates a new Pipeline on every call, querying all six providers in field order before
   * construction. A wrong type from any provider throws ClassCastException at its cast, before
   * later providers are asked.
   */
  @Override
  public final Object get() {
    Navigator navigator = (Navigator) navigatorProvider.get();
    Scheduler scheduler = (Scheduler) schedulerProvider.get();
    Renderer renderer = (Renderer) rendererProvider.get();
    Settings2 settings = (Settings2) settingsProvider.get();
    Prefs prefs = (Prefs) prefsProvider.get();
    AppOptions appOptions = (AppOptions) appOptionsProvider.get();
    // getParameters() is called three times rather than once, so the three values come from
    // whatever it returns at each call.
    return new Pipeline(navigator, scheduler, renderer, settings, prefs,
        appOptions.getParameters().getFirstParameter(),
        appOptions.getParameters().getSecondParameter(),
        appOptions.getParameters().getThirdParameter());
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static PipelineFactory create(Provider navigatorProvider,
      Provider schedulerProvider, Provider rendererProvider,
      Provider settingsProvider, Provider prefsProvider,
      Provider appOptionsProvider) {
    return new PipelineFactory(navigatorProvider, schedulerProvider, rendererProvider, settingsProvider, prefsProvider, appOptionsProvider);
  }
}
