package droom.daro.core.component;

import androidx.annotation.NonNull;

import droom.daro.core.componentinit.Initializer;

/**
 * Builder that registers initializers by type.
 */
public interface ComponentBuilder<T extends ComponentBuilder<T>> {
    /**
     * Registers an {@link Initializer}.
     *
     * @param type        The registered type.
     * @param initializer The initializer for that type.
     * @param <U>         The registered type.
     * @return The builder.
     */
    @NonNull
    <U> T register(@NonNull Class<U> type, @NonNull Initializer<? super U> initializer);
}
