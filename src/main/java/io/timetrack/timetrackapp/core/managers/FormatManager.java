/*
 * Declares how durations and dates become strings, with settable duration style, seconds display
 * and custom CSV date pattern. ExportManager uses the CSV methods.
 */
package io.timetrack.timetrackapp.core.managers;

import java.util.Date;

public interface FormatManager {

    /**
     * ExportManager.setDurationFormat matches upper-cased names against these constants and falls
     * back to COLON.
     */
    enum DurationFormat {
        COLON,
        COLON_WITH_SECONDS,
        HM,
        HMS,
        DECIMAL,
        PRECISE_DECIMAL
    }

    String formatDuration(Long duration);

    String formatCSVDuration(int duration);

    String formatDateTime(Date date);

    String formatCSVDateTime(Date date);

    String formatTime(Date date);

    String formatISO(Date date);

    void setDurationFormat(DurationFormat durationFormat);

    void setDisplaySeconds(boolean displaySeconds);

    void setCustomCSVFormat(String dateFormat);
}
