/*
 * Stand-in for MPAndroidChart's DataSet: the entries and colours of one series. Colour i goes
 * to the i-th bar, bar segment (counted across the whole set) or slice, wrapping round. The
 * label is not kept: the legends come from the pie's entries or from a custom list.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private final List<E> entries;
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<E> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public int getColor() {
        return getColor(0);
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}
