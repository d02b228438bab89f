/*
 * Registers OnOffLineViewModel in Hilt's view model multibinding maps through two modules keyed by
 * the same class. BindsModule maps that key to the view model itself, typed as ViewModel.
 * KeyModule puts an entry under the same key in the key-set map, which marks the class as
 * injectable. The two keys must name the same class for the pair to match.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.multibindings.LazyClassKey;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class OnOffLineViewModel_HiltModules {
  private OnOffLineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnOffLineViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OnOffLineViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnOffLineViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value itself carries no meaning; the key-set map only needs the key to be present.
      return true;
    }
  }
}
