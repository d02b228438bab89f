/*
 * Adapts StudyPagerViewModel_HiltModules.KeyModule.provide() to Dagger's Factory interface,
 * handing out one shared, stateless instance from create().
 */
package com.briletia.passiontimerscoped.presentation.ui.pager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StudyPagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudyPagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(StudyPagerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built when create() first loads this holder. JVM class initialization runs once,
   * so all callers share the same object.
   */
  private static final class InstanceHolder {
    private static final StudyPagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudyPagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
