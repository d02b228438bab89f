/*
 * Builds a ResourceClient from five injected providers each time get() is called. The providers
 * are queried in field order, and each result is cast to the type the ResourceClient constructor
 * expects. AppOptions, DataSource, Config, ExecutorService and Settings2 are passed in that same
 * order.
 */
package droom.daro.db;

import java.util.concurrent.ExecutorService;

public final class ResourceClientFactory
    implements Supplier {
  public final Provider appOptionsProvider;

  public final Provider dataSourceProvider;

  public final Provider configProvider;

  public final Provider executorProvider;

  public final Provider settingsProvider;

  public ResourceClientFactory(Provider appOptionsProvider,
      Provider dataSourceProvider, Provider configProvider,
      Provider executorProvider, Provider settingsProvider) {
    this.appOptionsProvider = appOptionsProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final Object get() {
    AppOptions appOptions = (AppOptions) appOptionsProvider.get();
    // Kept as Object and cast only at construction, so a wrong type here throws after the config,
    // executor and settings providers have already been queried.
    Object dataSource = dataSourceProvider.get();
    Config config = (Config) configProvider.get();
    ExecutorService executor = (ExecutorService) executorProvider.get();
    Settings2 settings = (Settings2) settingsProvider.get();
    // A new ResourceClient on every call.
    return new ResourceClient(appOptions, (DataSource) dataSource, config, executor, settings);
  }

  public static ResourceClientFactory create(Provider appOptionsProvider,
      Provider dataSourceProvider, Provider configProvider,
      Provider executorProvider, Provider settingsProvider) {
    return new ResourceClientFactory(appOptionsProvider, dataSourceProvider, configProvider, executorProvider, settingsProvider);
  }
}
