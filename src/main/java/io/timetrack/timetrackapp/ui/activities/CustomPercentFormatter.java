/*
 * Formats chart values as percentages but gives an empty label to any value that is not above the
 * threshold.
 */
package io.timetrack.timetrackapp.ui.activities;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

class CustomPercentFormatter extends PercentFormatter {
    private final float threshold;

    public CustomPercentFormatter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Strictly greater: with a threshold of 5, a value of 5 gets an empty label, while 5.2
        // gets mFormat's text followed by " %".
        if (value > threshold) {
            return mFormat.format(value) + " %";
        } else {
            return "";
        }
    }
}
