/*
 * Produces the MessageClientProvider by delegating to
 * SingletonModule.providesMessageClientProvider with a Context taken from the injected provider.
 * get resolves the Context on each call and builds nothing itself. The static method holds the
 * actual module call and its null check, so it works without a factory instance.
 */
package com.briletia.passiontimerscoped.di;

import android.content.Context;

import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesMessageClientProviderFactory implements Factory<MessageClientProvider> {
  private final SingletonModule module;

  private final Provider<Context> contextProvider;

  public SingletonModule_ProvidesMessageClientProviderFactory(SingletonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageClientProvider get() {
    // Fetches the Context at call time rather than at construction, so the factory can exist
    // before any Context is available.
    return providesMessageClientProvider(module, contextProvider.get());
  }

  public static SingletonModule_ProvidesMessageClientProviderFactory create(SingletonModule module,
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvidesMessageClientProviderFactory(module, contextProvider);
  }

  public static MessageClientProvider providesMessageClientProvider(SingletonModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null client fails here rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.providesMessageClientProvider(context));
  }
}
