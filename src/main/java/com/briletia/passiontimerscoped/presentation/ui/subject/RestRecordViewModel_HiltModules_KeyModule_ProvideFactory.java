/*
 * Wraps the constant returned by KeyModule.provide in a Dagger Boolean factory. create returns the
 * single instance built by the holder class. get delegates to the static provide, which passes the
 * autoboxed value through Dagger's non-null check on provides results.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestRecordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RestRecordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(RestRecordViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder so the shared instance is built lazily, only when create is first called.
   */
  private static final class InstanceHolder {
    private static final RestRecordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RestRecordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
