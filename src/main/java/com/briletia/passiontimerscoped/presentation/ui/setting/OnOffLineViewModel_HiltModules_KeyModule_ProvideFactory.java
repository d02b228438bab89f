/*
 * Serves the constant from KeyModule.provide as a Dagger factory of Boolean. create hands out the
 * one holder-backed instance. Both get and the static provide pass through Dagger's null check on
 * the provides result, which the boxed constant passes.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the key, so one shared instance serves every caller.
 */
public final class OnOffLineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnOffLineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(OnOffLineViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is created the first time create runs, and JVM class initialization
   * keeps that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final OnOffLineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnOffLineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
