/*
 * Adds RestRecordViewModel to Hilt's view model maps. BindsModule binds the class key to the
 * injected view model, upcast to ViewModel. KeyModule records the same class key in the key-set
 * map. The lazy class key refers to the class by name, so it need not be loaded until the entry is
 * used.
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

public final class RestRecordViewModel_HiltModules {
  private RestRecordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RestRecordViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RestRecordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RestRecordViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of this key matters to the key-set map; the boolean is fixed.
      return true;
    }
  }
}
