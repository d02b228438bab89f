/*
 * Adapts the static KeyModule.provide() to Dagger's Factory interface, so the key-set entry can be
 * read through a provider.
 */
package com.briletia.passiontimerscoped.presentation.ui.error;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ErrorMessageViewModel key. It holds no state, so one shared instance serves
 * every caller.
 */
public final class ErrorMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ErrorMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The primitive true is boxed for the null check and unboxed on return. A boxed primitive is
   * never null, so the check cannot throw here.
   */
  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(ErrorMessageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ErrorMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ErrorMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
