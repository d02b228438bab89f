/*
 * Dagger Factory over MainPagerViewModel_HiltModules.KeyModule.provide(); create() returns a
 * single lazily created instance.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainPagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to the module's provide() and runs the result through the null check, which a boxed
   * true always passes.
   */
  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(MainPagerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MainPagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainPagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
