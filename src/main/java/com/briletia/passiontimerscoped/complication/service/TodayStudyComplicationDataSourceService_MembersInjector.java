/*
 * Supplies a TodayStudyComplicationDataSourceService with its subject and user repositories
 * through Dagger's MembersInjector. The constructor and create only store the two providers. The
 * work happens in injectMembers, which asks each provider for a value and passes it to the
 * matching static setter. The setters assign fields on the service directly, so they can also
 * populate a service with repositories supplied by hand.
 */
package com.briletia.passiontimerscoped.complication.service;

import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodayStudyComplicationDataSourceService_MembersInjector implements MembersInjector<TodayStudyComplicationDataSourceService> {
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  /**
   * Is read only inside injectMembers, never at construction.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public TodayStudyComplicationDataSourceService_MembersInjector(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  public static MembersInjector<TodayStudyComplicationDataSourceService> create(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new TodayStudyComplicationDataSourceService_MembersInjector(yptWearSubjectRepositoryProvider, yptWearUserRepositoryProvider);
  }

  /**
   * The subject field is set before the user field. Each provider is called exactly once per
   * invocation.
   */
  @Override
  public void injectMembers(TodayStudyComplicationDataSourceService instance) {
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
  }

  public static void injectYptWearSubjectRepository(
      TodayStudyComplicationDataSourceService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    // The service's yptWearSubjectRepository must stay non-private and visible to this package for
    // this assignment to compile.
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(
      TodayStudyComplicationDataSourceService instance,
      YPTWearUserRepository yptWearUserRepository) {
    // Has the same rule for yptWearUserRepository. A null repository is stored as is.
    instance.yptWearUserRepository = yptWearUserRepository;
  }
}
