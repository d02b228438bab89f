/*
 * Adapts KeyModule.provide to a Dagger Boolean factory. create returns the holder's single shared
 * instance. get and the static provide both pass the boxed constant through Dagger's null check on
 * provides results.
 */
package com.briletia.passiontimerscoped.presentation.ui.timer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(TimerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class so that INSTANCE is built lazily and exactly once.
   */
  private static final class InstanceHolder {
    private static final TimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
