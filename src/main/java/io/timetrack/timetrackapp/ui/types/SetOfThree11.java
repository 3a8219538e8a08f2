package io.timetrack.timetrackapp.ui.types;

import java.util.Set;

import unnamed.ImmutableSets;

public abstract class SetOfThree11 {

    /**
     * Hands the three arguments, in order, to ImmutableSets.toUniqueSet as one array; raw Set.
     */
    public static Set of(Object val1, Object val2, Object val3) {
        return ImmutableSets.toUniqueSet(new Object[]{val1, val2, val3});
    }

}
