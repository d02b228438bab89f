/*
 * Registers ErrorMessageViewModel with Hilt's view-model lookup in two parts. BindsModule adds the
 * view model to the ViewModel map keyed by its class, and KeyModule adds the same class to the
 * key-set map.
 */
package com.briletia.passiontimerscoped.presentation.ui.error;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class ErrorMessageViewModel_HiltModules {
  private ErrorMessageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ErrorMessageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ErrorMessageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true; the class key is what the key-set entry carries.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ErrorMessageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
