/*
 * Builds a RestRecordViewModel from a single provider of the user repository. create stores that
 * provider in a new factory. Each get call resolves the provider once and passes the repository to
 * newInstance, which invokes the constructor. Callers that already hold a repository can call
 * newInstance directly and skip the provider.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject;

import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestRecordViewModel_Factory implements Factory<RestRecordViewModel> {
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public RestRecordViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  @Override
  public RestRecordViewModel get() {
    // Because the provider is resolved on every call, two get calls produce two separate view
    // model instances.
    return newInstance(yptWearUserRepositoryProvider.get());
  }

  public static RestRecordViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new RestRecordViewModel_Factory(yptWearUserRepositoryProvider);
  }

  public static RestRecordViewModel newInstance(YPTWearUserRepository yptWearUserRepository) {
    return new RestRecordViewModel(yptWearUserRepository);
  }
}
