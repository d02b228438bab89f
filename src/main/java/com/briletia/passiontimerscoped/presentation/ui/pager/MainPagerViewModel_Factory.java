/*
 * Creates MainPagerViewModel instances for Dagger from three providers: a user repository, a group
 * repository and a resource provider. The static create() builds the factory, and get() resolves
 * all three providers on every call. newInstance() performs the constructor call, so it can also
 * be used directly with dependencies already in hand.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPagerViewModel_Factory implements Factory<MainPagerViewModel> {
  /**
   * Held as a provider, not a value, so its get() runs once for each view model built.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public MainPagerViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearGroupRepositoryProvider = yptWearGroupRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Builds a fresh view model per call. Arguments resolve left to right, so a failing user
   * repository provider prevents the group repository and resource providers from being called.
   */
  @Override
  public MainPagerViewModel get() {
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearGroupRepositoryProvider.get(), resourceProvider.get());
  }

  public static MainPagerViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new MainPagerViewModel_Factory(yptWearUserRepositoryProvider, yptWearGroupRepositoryProvider, resourceProvider);
  }

  public static MainPagerViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearGroupRepository yptWearGroupRepository, ResourceProvider resourceProvider) {
    return new MainPagerViewModel(yptWearUserRepository, yptWearGroupRepository, resourceProvider);
  }
}
