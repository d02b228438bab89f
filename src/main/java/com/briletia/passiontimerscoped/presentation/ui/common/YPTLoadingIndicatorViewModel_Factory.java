/*
 * Builds YPTLoadingIndicatorViewModel from a YPTWearUserRepository provider: create wraps the
 * provider, and get pulls a repository and passes it to newInstance.
 */
package com.briletia.passiontimerscoped.presentation.ui.common;

import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YPTLoadingIndicatorViewModel_Factory implements Factory<YPTLoadingIndicatorViewModel> {
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public YPTLoadingIndicatorViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  @Override
  public YPTLoadingIndicatorViewModel get() {
    // Queries the provider on every call, so each get builds a new ViewModel; whether the
    // repository is shared depends on how the provider is bound.
    return newInstance(yptWearUserRepositoryProvider.get());
  }

  public static YPTLoadingIndicatorViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new YPTLoadingIndicatorViewModel_Factory(yptWearUserRepositoryProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a repository.
   */
  public static YPTLoadingIndicatorViewModel newInstance(
      YPTWearUserRepository yptWearUserRepository) {
    return new YPTLoadingIndicatorViewModel(yptWearUserRepository);
  }
}
