/*
 * Exposes GroupMemberViewModel's key-set value through Dagger's Factory interface. get() and the
 * static provide() both yield KeyModule's constant.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The null check receives a boxed Boolean, which cannot be null, so it always passes.
   */
  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(GroupMemberViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GroupMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupMemberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
