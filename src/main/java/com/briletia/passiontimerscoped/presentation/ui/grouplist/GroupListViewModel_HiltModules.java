package com.briletia.passiontimerscoped.presentation.ui.grouplist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holds the modules that register GroupListViewModel; the private constructor stops instantiation.
 */
public final class GroupListViewModel_HiltModules {
  private GroupListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Map key is the full class name and must match the KeyModule string. A duplicate key breaks
     * the map binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupListViewModel")
    public abstract ViewModel binds(GroupListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds this view model's class name to the set of registered keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupListViewModel";
    }
  }
}
