/*
 * Stand-in for MPAndroidChart's IBarDataSet: what the bar chart reads from a bar series.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    int getColor(int index);

    int getHighLightAlpha();
}
