/*
 * Injects the subject and user repositories into a DDayComplicationDataSourceService after it has
 * been constructed. The two providers given at construction are queried only inside injectMembers.
 * Each result goes through a static setter that assigns the matching field. Those setters are
 * public and static, so a caller with a ready repository can set a single field without this
 * object.
 */
package com.briletia.passiontimerscoped.service;

import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DDayComplicationDataSourceService_MembersInjector implements MembersInjector<DDayComplicationDataSourceService> {
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  public DDayComplicationDataSourceService_MembersInjector(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
  }

  /**
   * Does the same as calling the constructor, but returns the object typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<DDayComplicationDataSourceService> create(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider) {
    return new DDayComplicationDataSourceService_MembersInjector(yptWearSubjectRepositoryProvider, yptWearUserRepositoryProvider);
  }

  @Override
  public void injectMembers(DDayComplicationDataSourceService instance) {
    // Each call fetches from the providers again, so repeated injection may hand over different
    // objects, depending on how each provider behaves. If the subject provider's get throws,
    // neither field is changed.
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
  }

  public static void injectYptWearSubjectRepository(
      DDayComplicationDataSourceService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    // Writes straight to the field, replacing whatever it held.
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(
      DDayComplicationDataSourceService instance,
      YPTWearUserRepository yptWearUserRepository) {
    instance.yptWearUserRepository = yptWearUserRepository;
  }
}
