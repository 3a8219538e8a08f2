package io.timetrack.timetrackapp.ui.types;

import java.util.Set;

import unnamed.ImmutableSets;

public abstract class SetOfFive2 {

    /**
     * Hands the five arguments, in order, to ImmutableSets.toUniqueSet as one array; raw Set.
     */
    public static Set of(Object val1, Object val2, Object val3, Object val4, Object val5) {
        return ImmutableSets.toUniqueSet(new Object[]{val1, val2, val3, val4, val5});
    }

}
