/*
 * Injects repositories into a DDayComplicationDataSourceService after it has been constructed. The
 * injector stores a provider for the subject repository and one for the user repository. On each
 * injectMembers call it resolves both providers and routes each value through a static setter.
 * Those setters are public so that other code can populate the same fields without building an
 * injector.
 */
package com.briletia.passiontimerscoped.complication.service;

import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DDayComplicationDataSourceService_MembersInjector implements MembersInjector<DDayComplicationDataSourceService> {
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  /**
   * Stays unresolved until injection, so building the injector does not yet create a user
   * repository.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public DDayComplicationDataSourceService_MembersInjector(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  public static MembersInjector<DDayComplicationDataSourceService> create(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new DDayComplicationDataSourceService_MembersInjector(yptWearSubjectRepositoryProvider, yptWearUserRepositoryProvider);
  }

  /**
   * Resolves both providers anew on every call. Injecting twice therefore overwrites the fields
   * with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(DDayComplicationDataSourceService instance) {
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
  }

  public static void injectYptWearSubjectRepository(
      DDayComplicationDataSourceService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    // Plain field assignment requires yptWearSubjectRepository on the service to be non-private
    // and visible within this package.
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(DDayComplicationDataSourceService instance,
      YPTWearUserRepository yptWearUserRepository) {
    // Has the same visibility requirement for yptWearUserRepository. No null check is made.
    instance.yptWearUserRepository = yptWearUserRepository;
  }
}
