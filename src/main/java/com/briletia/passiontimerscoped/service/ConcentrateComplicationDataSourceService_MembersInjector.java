/*
 * Fills the two repository fields of an already constructed
 * ConcentrateComplicationDataSourceService. It holds two providers from construction onward. On
 * each call, injectMembers takes one value from each provider and passes it to a static setter
 * that writes the field directly. The setters can also be called alone with a ready value, without
 * any provider.
 */
package com.briletia.passiontimerscoped.service;

import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConcentrateComplicationDataSourceService_MembersInjector implements MembersInjector<ConcentrateComplicationDataSourceService> {
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  /**
   * Only the providers are stored here, and none is asked for a value yet. Resolution waits until
   * injectMembers runs.
   */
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

  @Override
  public void injectMembers(ConcentrateComplicationDataSourceService instance) {
    // The subject repository is set first. If the user provider's get throws, the instance keeps
    // the new subject repository and its old user repository.
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
  }

  public static void injectYptWearSubjectRepository(
      ConcentrateComplicationDataSourceService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    // This assigns the field directly, so the field must be visible within this package. A
    // repeated injection overwrites the earlier value.
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(
      ConcentrateComplicationDataSourceService instance,
      YPTWearUserRepository yptWearUserRepository) {
    instance.yptWearUserRepository = yptWearUserRepository;
  }
}
