/*
 * Constructs a SubjectListViewModel from providers of the user repository, the subject repository
 * and the resource provider. create packs the providers into a factory. get asks each provider for
 * a value in turn and forwards the three values to newInstance, which calls the constructor.
 * newInstance also serves callers who already have the three dependencies.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectListViewModel_Factory implements Factory<SubjectListViewModel> {
  /**
   * The factory keeps providers instead of resolved instances so that resolution is deferred to
   * each get call.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public SubjectListViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public SubjectListViewModel get() {
    // The providers are resolved left to right, and a fresh SubjectListViewModel is returned on
    // each call; whether the repositories themselves are shared depends on their bindings.
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearSubjectRepositoryProvider.get(), resourceProvider.get());
  }

  public static SubjectListViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new SubjectListViewModel_Factory(yptWearUserRepositoryProvider, yptWearSubjectRepositoryProvider, resourceProvider);
  }

  public static SubjectListViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearSubjectRepository yptWearSubjectRepository, ResourceProvider resourceProvider) {
    return new SubjectListViewModel(yptWearUserRepository, yptWearSubjectRepository, resourceProvider);
  }
}
