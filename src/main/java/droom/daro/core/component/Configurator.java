package droom.daro.core.component;

import androidx.annotation.NonNull;

/**
 * Configures a {@link ComponentBuilder}.
 */
public interface Configurator {
    /**
     * Configures the given {@link ComponentBuilder builder}.
     *
     * @param builder component builder to be configured.
     */
    void configure(@NonNull ComponentBuilder<?> builder);
}
