/*
 * Builds ErrorMessageViewModel instances for Dagger from three providers: a user repository, a
 * subject repository and a resource provider. create() wraps the providers in a new factory, and
 * get() resolves each one and passes the results to newInstance(). newInstance() is the single
 * place the view model's constructor is called.
 */
package com.briletia.passiontimerscoped.presentation.ui.error;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorMessageViewModel_Factory implements Factory<ErrorMessageViewModel> {
  /**
   * Stored unresolved, and asked for a value once per get() call. The constructor accepts a null
   * provider, which only shows up as a NullPointerException inside get().
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public ErrorMessageViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Each call builds a distinct view model. Java evaluates arguments left to right, so the user
   * repository is requested first, and an exception from it stops the other two providers from
   * being asked.
   */
  @Override
  public ErrorMessageViewModel get() {
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearSubjectRepositoryProvider.get(), resourceProvider.get());
  }

  public static ErrorMessageViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new ErrorMessageViewModel_Factory(yptWearUserRepositoryProvider, yptWearSubjectRepositoryProvider, resourceProvider);
  }

  public static ErrorMessageViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearSubjectRepository yptWearSubjectRepository, ResourceProvider resourceProvider) {
    return new ErrorMessageViewModel(yptWearUserRepository, yptWearSubjectRepository, resourceProvider);
  }
}
