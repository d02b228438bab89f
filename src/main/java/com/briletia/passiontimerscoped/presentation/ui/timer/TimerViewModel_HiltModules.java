/*
 * Registers TimerViewModel with Hilt. BindsModule maps the TimerViewModel class key to the view
 * model, bound as ViewModel. KeyModule adds the same key, with a constant value, to the key-set
 * map used to tell which view models can be injected.
 */
package com.briletia.passiontimerscoped.presentation.ui.timer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class TimerViewModel_HiltModules {
  private TimerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TimerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key-set map reads only the key, so the returned value is always true.
      return true;
    }
  }
}
