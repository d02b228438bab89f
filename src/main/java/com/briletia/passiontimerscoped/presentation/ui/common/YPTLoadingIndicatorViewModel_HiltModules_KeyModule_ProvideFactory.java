/*
 * Factory for KeyModule.provide: get and provide both return its constant true, after a non-null
 * check.
 */
package com.briletia.passiontimerscoped.presentation.ui.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YPTLoadingIndicatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YPTLoadingIndicatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance from InstanceHolder, created on first access; sharing works
    // because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(YPTLoadingIndicatorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final YPTLoadingIndicatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YPTLoadingIndicatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
