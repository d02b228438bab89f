/*
 * Exposes KeyModule.provide's constant through Dagger's Factory interface. get forwards to the
 * static provide. That method passes the autoboxed result through Dagger's check that provides
 * methods return non-null, which a boxed boolean satisfies.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the key; create always returns the same shared instance.
 */
public final class SubjectListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubjectListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(SubjectListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: the JVM creates INSTANCE on first access, and class initialization makes that
   * creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final SubjectListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubjectListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
