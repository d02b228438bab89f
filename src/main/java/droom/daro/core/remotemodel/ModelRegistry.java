package droom.daro.core.remotemodel;

import androidx.annotation.NonNull;

import droom.daro.core.provider.BuilderProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A model registry to map a RemoteModel to the corresponding builder.
 */
public class ModelRegistry {
    public final Map builders;

    /**
     * HashMap.put overwrites, so when two entries share a model class, the one visited later wins.
     * The set's iteration order decides which that is. An empty set gives an empty registry.
     */
    public ModelRegistry(@NonNull Set<RegistryEntry> registryEntries) {
        builders = new HashMap<>();
        for (ModelRegistry.RegistryEntry entry :
                registryEntries) {
            builders.put(entry.getModelClass(), entry.getBuilder());
        }
    }

    /**
     * A wrapper of the class of a {@link RemoteModel} and its {@link BuilderProvider}.
     */
    public static class RegistryEntry {

        public final Class modelClass;

        public final BuilderProvider builder;

        public <RemoteT extends RemoteModel> RegistryEntry(@NonNull Class<RemoteT> modelClass,
                                                           @NonNull BuilderProvider<Object> builder) {
            this.modelClass = modelClass;
            this.builder = builder;
        }

        /**
         * Returns the provider exactly as passed in. The constructor enforces no typing beyond its
         * generic signature.
         */
        public final BuilderProvider getBuilder() {
            return this.builder;
        }

        public final Class getModelClass() {
            return this.modelClass;
        }
    }
}
