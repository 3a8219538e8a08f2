/*
 * Stand-in for MPAndroidChart's ValueFormatter: formats axis labels and drawn values. Subclasses
 * override getFormattedValue(float); the form with the entry is what the charts call for drawn
 * values, so overriding it sees the entry too.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class ValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.#");

    public String getFormattedValue(float value) {
        return format.format(value);
    }

    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
