/*
 * Builds YPTWearGroupRepository instances from a Context and a MessageClientProvider. get asks
 * both providers for their current values and passes them, in constructor order, to newInstance.
 * create only wraps the providers. The factory keeps no built repository, so each call to get
 * constructs a new one.
 */
package com.briletia.passiontimerscoped.domain.repository;

import android.content.Context;

import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YPTWearGroupRepository_Factory implements Factory<YPTWearGroupRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageClientProvider> messageClientProvider;

  public YPTWearGroupRepository_Factory(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    this.contextProvider = contextProvider;
    this.messageClientProvider = messageClientProvider;
  }

  @Override
  public YPTWearGroupRepository get() {
    // The Context is requested before the MessageClientProvider, matching the constructor's
    // parameter order.
    return newInstance(contextProvider.get(), messageClientProvider.get());
  }

  public static YPTWearGroupRepository_Factory create(Provider<Context> contextProvider,
      Provider<MessageClientProvider> messageClientProvider) {
    return new YPTWearGroupRepository_Factory(contextProvider, messageClientProvider);
  }

  public static YPTWearGroupRepository newInstance(Context context,
      MessageClientProvider messageClientProvider) {
    // Calls the constructor directly, so callers that already hold both arguments can skip the
    // providers.
    return new YPTWearGroupRepository(context, messageClientProvider);
  }
}
