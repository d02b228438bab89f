/*
 * Ties GroupListViewModel into Hilt's view-model maps. BindsModule places the view model in the
 * ViewModel map under its class key, and KeyModule records that same class in the key-set map.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class GroupListViewModel_HiltModules {
  private GroupListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger supplies the argument from its own binding and exposes it as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GroupListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GroupListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
