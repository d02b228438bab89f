/*
 * Supplies GroupMemberViewModel to Dagger from a user repository provider and a group repository
 * provider. create() stores both, and get() resolves them and forwards the results to
 * newInstance(). newInstance() is the only call to the view model's constructor.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist;

import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupMemberViewModel_Factory implements Factory<GroupMemberViewModel> {
  /**
   * Kept as a provider and resolved inside get(). The constructor does not reject a null provider,
   * which fails only when get() runs.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider;

  public GroupMemberViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearGroupRepositoryProvider = yptWearGroupRepositoryProvider;
  }

  /**
   * The user repository is resolved before the group repository, matching the constructor's
   * parameter order.
   */
  @Override
  public GroupMemberViewModel get() {
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearGroupRepositoryProvider.get());
  }

  public static GroupMemberViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    return new GroupMemberViewModel_Factory(yptWearUserRepositoryProvider, yptWearGroupRepositoryProvider);
  }

  public static GroupMemberViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearGroupRepository yptWearGroupRepository) {
    return new GroupMemberViewModel(yptWearUserRepository, yptWearGroupRepository);
  }
}
