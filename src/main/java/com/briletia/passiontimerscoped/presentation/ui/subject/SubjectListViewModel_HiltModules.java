/*
 * Makes SubjectListViewModel injectable through Hilt's view model maps. BindsModule maps the class
 * key to the view model, exposed as ViewModel. KeyModule adds the identical key to the key-set map
 * that lists the injectable view models. If either entry is removed or keyed to another class, the
 * two entries no longer line up.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class SubjectListViewModel_HiltModules {
  private SubjectListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubjectListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubjectListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubjectListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A fixed true: only the presence of the key is read.
      return true;
    }
  }
}
