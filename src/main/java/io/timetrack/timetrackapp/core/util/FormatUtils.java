package io.timetrack.timetrackapp.core.util;

/**
 * Text forms of statistic values.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * A field value with two decimals, as field values are shown elsewhere.
     */
    public static String formatFieldValue(float value) {
        return String.format("%.2f", value);
    }
}
