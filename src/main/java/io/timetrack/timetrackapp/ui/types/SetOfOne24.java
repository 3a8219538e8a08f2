package io.timetrack.timetrackapp.ui.types;

import java.util.Set;

import unnamed.ImmutableSets;

public abstract class SetOfOne24 {

    /**
     * Wraps the single argument in an array for ImmutableSets.toUniqueSet; returns a raw Set.
     */
    public static Set of(Object val1) {
        return ImmutableSets.toUniqueSet(new Object[]{val1});
    }

}
