/*
 * Fills the four dependency fields of an IncomingRequestWearService that was built elsewhere,
 * following Dagger's MembersInjector contract. Four Providers are captured when the injector is
 * constructed, and nothing is resolved at that point. Each injectMembers call then asks every
 * Provider for a value and stores it through a static per-field setter. Because the setters assign
 * the service's fields directly, those fields must be non-private and visible from this package.
 */
package com.briletia.passiontimerscoped.service;

import com.briletia.passiontimerscoped.domain.provider.ResourceProvider;
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingRequestWearService_MembersInjector implements MembersInjector<IncomingRequestWearService> {
  /**
   * The Providers are held rather than their values, so each injection asks for a fresh lookup and
   * scoping is left to whoever supplied them.
   */
  private final Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider;

  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public IncomingRequestWearService_MembersInjector(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.yptWearSubjectRepositoryProvider = yptWearSubjectRepositoryProvider;
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearGroupRepositoryProvider = yptWearGroupRepositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Static factory that just forwards to the constructor, so callers can depend on the
   * MembersInjector interface.
   */
  public static MembersInjector<IncomingRequestWearService> create(
      Provider<YPTWearSubjectRepository> yptWearSubjectRepositoryProvider,
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new IncomingRequestWearService_MembersInjector(yptWearSubjectRepositoryProvider, yptWearUserRepositoryProvider, yptWearGroupRepositoryProvider, resourceProvider);
  }

  @Override
  public void injectMembers(IncomingRequestWearService instance) {
    // Each get() runs at injection time, in the field order below; a failing Provider stops the
    // remaining fields from being set.
    injectYptWearSubjectRepository(instance, yptWearSubjectRepositoryProvider.get());
    injectYptWearUserRepository(instance, yptWearUserRepositoryProvider.get());
    injectYptWearGroupRepository(instance, yptWearGroupRepositoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
  }

  /**
   * Public static setters let other generated code inject a single field without building this
   * injector.
   */
  public static void injectYptWearSubjectRepository(IncomingRequestWearService instance,
      YPTWearSubjectRepository yptWearSubjectRepository) {
    instance.yptWearSubjectRepository = yptWearSubjectRepository;
  }

  public static void injectYptWearUserRepository(IncomingRequestWearService instance,
      YPTWearUserRepository yptWearUserRepository) {
    instance.yptWearUserRepository = yptWearUserRepository;
  }

  public static void injectYptWearGroupRepository(IncomingRequestWearService instance,
      YPTWearGroupRepository yptWearGroupRepository) {
    instance.yptWearGroupRepository = yptWearGroupRepository;
  }

  public static void injectResourceProvider(IncomingRequestWearService instance,
      ResourceProvider resourceProvider) {
    // The last of the four setters, with the same direct field write and no null check.
    instance.resourceProvider = resourceProvider;
  }
}
