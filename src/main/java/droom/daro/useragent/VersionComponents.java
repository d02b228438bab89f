package droom.daro.useragent;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class VersionComponents {

    /**
     * Creates a {@link Component} that registers a static version string.
     *
     * @param libraryName name of the library
     * @param version version of the library
     */
    public static Component<?> registerVersion(String libraryName, String version) {
        // Contributes a fixed entry to the Library set that UserAgent collects through
        // Dependency.setOf.
        return Component.intoSet(
                Library.create(libraryName, version), Library.class);
    }

    /**
     * Creates a {@link Component} that registers a version string using the Context objects in the
     * graph.
     *
     * @param libraryName name of the library.
     * @param versionExtractor a function that will extract the version string from the Context.
     */
    public static Component<?> registerVersionWithContext(
            String libraryName, VersionExtractor<Context> versionExtractor) {
        return Component.intoSetBuilder(Library.class)
                .add(Dependency.required(Context.class))
                .factory(container -> {
                    // The version is read when the container builds this component. A null result
                    // makes Library.create throw NullPointerException.
                    String version = versionExtractor.extract(container.get(Context.class));
                    return Library.create(libraryName, version);
                })
                .build();
    }

    /**
     * A simple function that extracts the version string from a type.
     *
     * @param <T> input type we read version string from.
     */
    public interface VersionExtractor<T> {

        /** Gets version from an object. */
        String extract(T input);
    }
}
