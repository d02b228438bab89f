/*
 * Supplies YPTWearUserRepository objects, which the complication-service injectors above receive
 * through their user-repository providers. get reads a Context and a MessageClientProvider from
 * the stored providers and passes them to newInstance, which runs the constructor. The factory
 * holds no instance of its own, so repeated get calls produce distinct repositories.
 */
package com.briletia.passiontimerscoped.domain.repository;

import android.content.Context;

import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YPTWearUserRepository_Factory implements Factory<YPTWearUserRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageClientProvider> messageClientProvider;

  public YPTWearUserRepository_Factory(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    this.contextProvider = contextProvider;
    this.messageClientProvider = messageClientProvider;
  }

  @Override
  public YPTWearUserRepository get() {
    // Resolves both dependencies on each call, so the repository gets whatever the providers
    // currently return.
    return newInstance(contextProvider.get(), messageClientProvider.get());
  }

  public static YPTWearUserRepository_Factory create(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    return new YPTWearUserRepository_Factory(contextProvider, messageClientProvider);
  }

  public static YPTWearUserRepository newInstance(Context context,
      MessageClientProvider messageClientProvider) {
    // Passes the arguments straight to the constructor in the order Context, then
    // MessageClientProvider.
    return new YPTWearUserRepository(context, messageClientProvider);
  }
}
