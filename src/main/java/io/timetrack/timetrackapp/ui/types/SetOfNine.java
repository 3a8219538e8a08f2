package io.timetrack.timetrackapp.ui.types;

import java.util.Set;

import unnamed.ImmutableSets;

public abstract class SetOfNine {

    /**
     * Hands the nine arguments, in order, to ImmutableSets.toUniqueSet as one array; raw Set.
     */
    public static Set of(Object val1, Object val2, Object val3, Object val4, Object val5, Object val6, Object val7, Object val8, Object val9) {
        return ImmutableSets.toUniqueSet(new Object[]{val1, val2, val3, val4, val5, val6, val7, val8, val9});
    }

}
