/*
 * Makes GroupMemberViewModel visible to Hilt's view-model factory. BindsModule contributes the
 * instance to the ViewModel map keyed by its class, and KeyModule contributes the class to the
 * key-set map.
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

public final class GroupMemberViewModel_HiltModules {
  private GroupMemberViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body; Dagger builds the argument through its own binding and widens it to
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GroupMemberViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GroupMemberViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupMemberViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
