package droom.daro.setutil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * UniqueSets: Utility class for creating unique immutable sets.
 */
public final class UniqueSets {

    /**
     * Creates an immutable set of unique elements from the provided array.
     *
     * @param in  the array from which the set is to be created.
     * @param <T> the type of the elements in the set.
     * @return an immutable set containing the provided unique elements.
     * @throws NullPointerException     if any element is null.
     * @throws IllegalArgumentException if any duplicate elements are found.
     */
    public static <T> Set<T> fromArray(final T... in) {
        // Sized from the argument count. A zero-length array gives an empty set.
        final Set<T> out = new HashSet<>(in.length);
        for (final T element : in) {
            Objects.requireNonNull(element);
            // add returns false when an equal element is already present, which turns a duplicate
            // into an exception.
            if (!out.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        // out is not reachable from anywhere else, so the returned view cannot change.
        return Collections.unmodifiableSet(out);
    }
}
