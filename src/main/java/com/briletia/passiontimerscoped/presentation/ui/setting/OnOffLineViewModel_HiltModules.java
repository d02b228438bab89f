package com.briletia.passiontimerscoped.presentation.ui.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OnOffLineViewModel_HiltModules {
  private OnOffLineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its fully qualified class name; this key
     * must match the string emitted by KeyModule.
     */
    @Binds
    @IntoMap
    @StringKey("com.briletia.passiontimerscoped.presentation.ui.setting.OnOffLineViewModel")
    public abstract ViewModel binds(OnOffLineViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to a string set, so the key lists the view model without creating
     * it.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.briletia.passiontimerscoped.presentation.ui.setting.OnOffLineViewModel";
    }
  }
}
