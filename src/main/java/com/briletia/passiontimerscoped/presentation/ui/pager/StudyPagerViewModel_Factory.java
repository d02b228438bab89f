/*
 * Supplies StudyPagerViewModel to Dagger from a user repository provider and a group repository
 * provider. create() stores them in a new factory, and get() resolves both and passes them to
 * newInstance(). newInstance() is the sole caller of the view model's constructor.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager;

import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository;
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudyPagerViewModel_Factory implements Factory<StudyPagerViewModel> {
  /**
   * Resolved only in get(). A null provider passes the constructor and then fails in get() with a
   * NullPointerException.
   */
  private final Provider<YPTWearUserRepository> yptWearUserRepositoryProvider;

  private final Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider;

  public StudyPagerViewModel_Factory(Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    this.yptWearUserRepositoryProvider = yptWearUserRepositoryProvider;
    this.yptWearGroupRepositoryProvider = yptWearGroupRepositoryProvider;
  }

  /**
   * No instance is reused: each call requests both repositories again and builds another view
   * model.
   */
  @Override
  public StudyPagerViewModel get() {
    return newInstance(yptWearUserRepositoryProvider.get(), yptWearGroupRepositoryProvider.get());
  }

  public static StudyPagerViewModel_Factory create(
      Provider<YPTWearUserRepository> yptWearUserRepositoryProvider,
      Provider<YPTWearGroupRepository> yptWearGroupRepositoryProvider) {
    return new StudyPagerViewModel_Factory(yptWearUserRepositoryProvider, yptWearGroupRepositoryProvider);
  }

  public static StudyPagerViewModel newInstance(YPTWearUserRepository yptWearUserRepository,
      YPTWearGroupRepository yptWearGroupRepository) {
    return new StudyPagerViewModel(yptWearUserRepository, yptWearGroupRepository);
  }
}
