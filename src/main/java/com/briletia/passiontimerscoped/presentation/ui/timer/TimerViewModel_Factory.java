/*
 * Supplies TimerViewModel instances from three providers: user repository, subject repository and
 * resource provider. create builds the factory around them. get resolves each provider and
 * delegates to newInstance, the one place that calls the constructor. The three provider fields
 * are final and set only in the constructor, so a factory's inputs never change after
 * construction.
 */
package com.briletia.passiontimerscoped.presentation.ui.timer;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimerViewModel_Factory implements Factory<TimerViewModel> {
  /**
   * Holding providers lets each get call resolve its dependencies again, rather than capturing
   * them once at construction.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public TimerViewModel_Factory(Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public TimerViewModel get() {
    // Each call yields a new TimerViewModel. The argument order matches the constructor, and the
    // distinct parameter types prevent the arguments from being mixed up.
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearSubjectRepositoryProvider.get(), resourceProvider.get());
  }

  public static TimerViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new TimerViewModel_Factory(yptWearUserRepositoryProvider, yptWearSubjectRepositoryProvider, resourceProvider);
  }

  public static TimerViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearSubjectRepository yptWearSubjectRepository, ResourceProvider resourceProvider) {
    return new TimerViewModel(yptWearUserRepository, yptWearSubjectRepository, resourceProvider);
  }
}
