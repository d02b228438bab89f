/*
 * Creates YPTWearSubjectRepository objects for Dagger from a Context and a MessageClientProvider.
 * The constructor and create only keep the two providers. get resolves them and forwards both
 * values to newInstance, which invokes the repository constructor. The factory does not cache
 * anything, so every get call yields a separate repository instance.
 */
package com.briletia.passiontimerscoped.domain.repository;

import android.content.Context;

import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YPTWearSubjectRepository_Factory implements Factory<YPTWearSubjectRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Shares its type with the provider built by
   * SingletonModule_ProvidesMessageClientProviderFactory, which can supply it.
   */
  private final Provider<MessageClientProvider> messageClientProvider;

  public YPTWearSubjectRepository_Factory(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    this.contextProvider = contextProvider;
    this.messageClientProvider = messageClientProvider;
  }

  @Override
  public YPTWearSubjectRepository get() {
    // Neither resolved value is checked for null before the constructor receives it.
    return newInstance(contextProvider.get(), messageClientProvider.get());
  }

  public static YPTWearSubjectRepository_Factory create(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    return new YPTWearSubjectRepository_Factory(contextProvider, messageClientProvider);
  }

  public static YPTWearSubjectRepository newInstance(Context context,
      MessageClientProvider messageClientProvider) {
    // Is public and static, so the repository can be built from existing arguments without any
    // provider.
    return new YPTWearSubjectRepository(context, messageClientProvider);
  }
}
