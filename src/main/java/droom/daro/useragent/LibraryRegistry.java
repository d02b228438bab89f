/*
 * Holds one process-wide set of Library entries, created lazily through double-checked locking on
 * a volatile field so concurrent first callers share one instance.
 */
package droom.daro.useragent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {
    private static volatile LibraryRegistry INSTANCE = null;

    public final Set<Library> libraries = new HashSet<>();

    public static LibraryRegistry getInstance() {
        LibraryRegistry result = INSTANCE;
        if (result == null) {
            synchronized (LibraryRegistry.class) {
                result = INSTANCE;
                if (result == null) {
                    INSTANCE = result = new LibraryRegistry();
                }
            }
        }
        return result;
    }

    public Set<Library> getLibraries() {
        synchronized (libraries) {
            // The returned set is a read-only view over the live set, not a copy.
            return Collections.unmodifiableSet(libraries);
        }
    }
}
