/*
 * Builds an OnOffLineViewModel from three injected providers: a user repository, a subject
 * repository and a resource provider. create wraps the providers in a new factory. get resolves
 * each provider once and passes the results to newInstance, which calls the view model's
 * constructor. newInstance can also be called directly when the three dependencies are already at
 * hand. The only state is the three final provider references set in the constructor.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnOffLineViewModel_Factory implements Factory<OnOffLineViewModel> {
  /**
   * The factory holds providers rather than resolved values, so every get call asks them again and
   * whatever lifetime each binding has is decided by its provider.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public OnOffLineViewModel_Factory(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public OnOffLineViewModel get() {
    // Arguments follow the constructor's order: user repository, subject repository, resource
    // provider. Because the three types differ, putting them in the wrong order fails to compile.
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearSubjectRepositoryProvider.get(), resourceProvider.get());
  }

  public static OnOffLineViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new OnOffLineViewModel_Factory(yptWearUserRepositoryProvider, yptWearSubjectRepositoryProvider, resourceProvider);
  }

  public static OnOffLineViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearSubjectRepository yptWearSubjectRepository, ResourceProvider resourceProvider) {
    return new OnOffLineViewModel(yptWearUserRepository, yptWearSubjectRepository, resourceProvider);
  }
}
