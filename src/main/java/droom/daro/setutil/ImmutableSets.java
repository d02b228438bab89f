package droom.daro.setutil;

import java.util.Set;

/**
 * ImmutableSets: Provides utility methods for creating immutable sets.
 */
public final class ImmutableSets {

    /**
     * Creates an immutable set of unique elements from the six provided elements.
     *
     * @param element1 the first element of the set.
     * @param element2 the second element of the set.
     * @param element3 the third element of the set.
     * @param element4 the fourth element of the set.
     * @param element5 the fifth element of the set.
     * @param element6 the sixth element of the set.
     * @param <T>      the type of the elements in the set.
     * @return an immutable set containing the provided unique elements.
     * @throws NullPointerException     if any element is null.
     * @throws IllegalArgumentException if any duplicate elements are found.
     */
    public static <T> Set<T> of(
        final T element1, final T element2, final T element3,
        final T element4, final T element5, final T element6) {
        // The first null or repeated argument throws, so a partial set is never returned. Argument
        // order has no effect on the contents of the result.
        return UniqueSets.fromArray(element1, element2, element3, element4, element5, element6);
    }
}
