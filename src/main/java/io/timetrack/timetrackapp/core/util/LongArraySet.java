/*
 * Exposes the keys of a LongSparseArray as a long array. getAllItems copies them in index order,
 * which LongSparseArray keeps ascending, and ignores the stored values.
 */
package io.timetrack.timetrackapp.core.util;

import androidx.collection.LongSparseArray;

public class LongArraySet implements Cloneable {
    private LongSparseArray<LongArraySet> backingMap;

    private LongArraySet(LongSparseArray<LongArraySet> backingMap) {
        this.backingMap = backingMap;
    }

    public LongArraySet() {
        this(new LongSparseArray<>());
    }

    public long[] getAllItems() {
        long[] allItems = new long[backingMap.size()];

        int i = 0;

        for (i = 0; i < allItems.length; i++) {
            allItems[i] = backingMap.keyAt(i);
        }

        return allItems;
    }
}
