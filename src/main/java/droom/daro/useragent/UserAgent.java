/*
 * Builds a user-agent string from Library entries. The constructor formats the set given by the
 * component container once into baseUserAgent. getUserAgent then appends whatever the
 * LibraryRegistry holds at call time. getComponent registers this class as the UserAgentProvider,
 * built from the set of all Library components.
 */
package droom.daro.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgent implements UserAgentProvider {
    public final String baseUserAgent;
    public final LibraryRegistry registry;

    public UserAgent(Set<Library> libraries, LibraryRegistry registry) {
        this.baseUserAgent = formatLibraries(libraries);
        this.registry = registry;
    }

    public static Component<UserAgentProvider> getComponent() {
        return Component.builder(UserAgentProvider.class)
                .add(Dependency.setOf(Library.class))
                .factory(container ->
                        new UserAgent(container.setOf(Library.class),
                                LibraryRegistry.getInstance()))
                .build();
    }

    /**
     * Order follows the set's iterator, so a HashSet gives no fixed order. An empty set yields an
     * empty string, and entries a 1.0 and b 2.0 give "a/1.0 b/2.0".
     */
    public static String formatLibraries(Set<Library> libraries) {
        // Joins the entries as "name/version", separated by spaces
        StringBuilder userAgent = new StringBuilder();
        Iterator<Library> iter = libraries.iterator();
        while (iter.hasNext()) {
            Library libraryVersion = iter.next();
            userAgent.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
            if (iter.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    @Override
    public String getUserAgent() {
        // With an empty registry the base is returned as is; otherwise one space joins the base
        // and the registry's entries.
        if (registry.getLibraries().isEmpty()) {
            return baseUserAgent;
        }
        return baseUserAgent + " " + formatLibraries(registry.getLibraries());
    }
}
