/*
 * Registers YPTLoadingIndicatorViewModel in two multibinding maps keyed by its class: BindsModule
 * supplies the instance, and KeyModule marks the key as present.
 */
package com.briletia.passiontimerscoped.presentation.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class YPTLoadingIndicatorViewModel_HiltModules {
  private YPTLoadingIndicatorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YPTLoadingIndicatorViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(YPTLoadingIndicatorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(YPTLoadingIndicatorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the map carries meaning.
      return true;
    }
  }
}
