/*
 * Formats chart values with a DecimalFormat capped at a fixed number of fraction digits, one by
 * default.
 */
package io.timetrack.timetrackapp.core;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends ValueFormatter {

    private final DecimalFormat decimalFormat;

    public DecimalValueFormatter() {
        this(1);
    }

    /**
     * decimals is a maximum, not a minimum: with 1, 2.0f prints "2" and 2.46f prints "2.5".
     */
    public DecimalValueFormatter(int decimals) {
        this.decimalFormat = new DecimalFormat();

        decimalFormat.setMaximumFractionDigits(decimals);
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }
}
