/*
 * Dependency factory whose provide method builds a key-value store from the injected context, a
 * default serializer and the scope of a module-supplied scope provider. Each call to provide
 * creates a new store.
 */
package droom.daro.db;

import android.content.Context;

import droom.daro.lib.runtime.NullChecks;
import droom.daro.lib.store.KeyValueStore;
import droom.daro.lib.store.KeyValueStoreFactory;

public final class CoroutineScopeFactory implements DependencyFactory {
   public final DependencyProvider contextProvider;

   public CoroutineScopeFactory(DependencyProvider contextProvider, DependencyProvider scopeProvider) {
      this.contextProvider = contextProvider;
   }

   public static CoroutineScopeFactory create(DependencyProvider contextProvider, DependencyProvider scopeProvider) {
      return new CoroutineScopeFactory(contextProvider, scopeProvider);
   }

   @Override
   public final Object provide() {
      // The context provider must be a ContextProvider, or this cast throws ClassCastException.
      Context context = ((ContextProvider)this.contextProvider).getContext();
      CoroutineScopeProvider scopeProvider = ScopeProviderModule.provideScopeProvider();
      // Both values are null-checked first, so a missing context or scope provider fails here and
      // not inside the store factory.
      NullChecks.checkParameter(context, "context");
      NullChecks.checkParameter(scopeProvider, "coroutineScopeProvider");
      KeyValueStore coroutineScope = KeyValueStoreFactory.createWithDefaults(KeyValueStoreFactory.INSTANCE, StoreSerializer.DEFAULT, null, null, scopeProvider.getScope(), new StoreFileProducer(context), 6, null);
      // A null store is rejected here and never returned to the dependency graph.
      ProvisionChecks.checkNotNullFromProvides(coroutineScope);
      return coroutineScope;
   }
}
