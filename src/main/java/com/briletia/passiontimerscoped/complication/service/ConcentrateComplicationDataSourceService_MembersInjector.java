/*
 * Fills the two repository fields of an already-created ConcentrateComplicationDataSourceService
 * through Dagger's MembersInjector contract. create wraps two providers in an injector.
 * injectMembers pulls one value from each provider and hands it to a static helper that writes the
 * matching field. The helpers can also be called directly with ready-made repositories, which
 * skips the providers.
 */
package com.briletia.passiontimerscoped.complication.service;

import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConcentrateComplicationDataSourceService_MembersInjector implements MembersInjector<ConcentrateComplicationDataSourceService> {
  /**
   * Supplies the subject repository. It is queried once per injectMembers call and never in the
   * constructor.
   */
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public ConcentrateComplicationDataSourceService_MembersInjector(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  public static MembersInjector<ConcentrateComplicationDataSourceService> create(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new ConcentrateComplicationDataSourceService_MembersInjector(yptWearSubjectRepositoryProvider, yptWearUserRepositoryProvider);
  }

  /**
   * Assigns the subject repository and then the user repository. Neither value is null-checked
   * here, so whatever the providers return ends up in the fields.
   */
  @Override
  public void injectMembers(ConcentrateComplicationDataSourceService instance) {
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
  }

  public static void injectYptWearSubjectRepository(
      ConcentrateComplicationDataSourceService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    // Writes the field directly, so the service must keep yptWearSubjectRepository non-private and
    // reachable from this package.
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(
      ConcentrateComplicationDataSourceService instance,
      YPTWearUserRepository yptWearUserRepository) {
    // Has the same direct-write requirement as the subject field, applied to
    // yptWearUserRepository.
    instance.yptWearUserRepository = yptWearUserRepository;
  }
}
