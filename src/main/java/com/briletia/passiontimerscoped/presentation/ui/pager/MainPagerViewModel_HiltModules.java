/*
 * Hooks MainPagerViewModel into Hilt. BindsModule maps its class to the view model in the
 * ViewModel map, and KeyModule maps the same class to true in the key-set map.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class MainPagerViewModel_HiltModules {
  /**
   * Private, so the outer class serves only as a container for the two modules.
   */
  private MainPagerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainPagerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MainPagerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainPagerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
