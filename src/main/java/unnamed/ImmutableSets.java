package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import preconditions.ArgumentChecks;

public abstract class ImmutableSets {
    /** Returns an immutable set containing {@code elements}; duplicates are rejected. */
    public static Set toUniqueSet(Object[] elements) {
        Set set = new HashSet(elements.length);
        for (Object element : elements) {
            // A null element throws NullPointerException before being added.
            Objects.requireNonNull(element);
            // add returns false on a repeat, so [a, b, a] fails at the second a.
            if (!set.add(element)) {
                ArgumentChecks.throwIllegalArgument("duplicate element: ", element);
                return null;
            }
        }
        // An empty array yields an empty set.
        return Collections.unmodifiableSet(set);
    }

    /** The set of the given names, built and checked as {@link #toUniqueSet(Object[])} does. */
    public static Set<String> of(String[] elements) {
        return toUniqueSet(elements);
    }
}
