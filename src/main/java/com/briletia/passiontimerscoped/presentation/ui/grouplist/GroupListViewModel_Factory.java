/*
 * Supplies GroupListViewModel to Dagger from one group repository provider. get() resolves the
 * provider and passes the repository to newInstance(), which calls the constructor.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist;

import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupListViewModel_Factory implements Factory<GroupListViewModel> {
  private final Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider;

  public GroupListViewModel_Factory(
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    this.yptWearGroupRepositoryProvider = yptWearGroupRepositoryProvider;
  }

  /**
   * Nothing is cached: two calls yield two separate view models, each given whatever the
   * repository provider returns at that moment.
   */
  @Override
  public GroupListViewModel get() {
    return newInstance(yptWearGroupRepositoryProvider.get());
  }

  public static GroupListViewModel_Factory create(
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    return new GroupListViewModel_Factory(yptWearGroupRepositoryProvider);
  }

  public static GroupListViewModel newInstance(YPTWearGroupRepository yptWearGroupRepository) {
    return new GroupListViewModel(yptWearGroupRepository);
  }
}
