/*
 * Turns dates, times and durations into display and CSV strings according to settings held in
 * fields. The 24-hour flag is fixed at construction, while the seconds flag, duration style and
 * custom date pattern can be changed later through setters. formatDateTime and formatCSVDateTime
 * both join formatDate and formatTime with a space, so each setting affects both.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class DefaultFormatManager implements FormatManager {

    /**
     * Produces ISO 8601 text with a numeric zone offset such as +0000.
     */
    private final SimpleDateFormat
            isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final boolean
            format24hour;
    private DurationFormat
            durationFormat = DurationFormat.COLON;
    private String
            customCSVFormat = null;
    private boolean
            displaySeconds = false;

    /**
     * Leaves the custom CSV pattern null, so formatDate falls back to yyyy-MM-dd, and times use
     * the 12-hour clock without seconds.
     */
    public DefaultFormatManager() {
        this.format24hour = false;
    }

    public DefaultFormatManager(final boolean displaySeconds, final boolean format24hour,
            final String csvDateFormat) {
        this.displaySeconds = displaySeconds;
        isoFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.format24hour = format24hour;
        // csvDateFormat must be non-null, since replaceAll is called on it directly.
        this.customCSVFormat = csvDateFormat.replaceAll("Y", "y"); // 'Y' (week year) becomes 'y' (year)
    }

    private String hm(int duration) {
        int h = duration / 3600;
        // The remainder drops whole hours before dividing: for 3725 seconds, h = 1 and m = 125 /
        // 60 = 2, so the result is "1h 2m".
        int m = duration % 3600 / 60;
        return String.format("%dh %dm", h, m);
    }

    private String hms(int duration) {
        int h = duration / 3600;
        int m = duration % 3600 / 60;
        // For 3725 seconds, 125 % 60 leaves s = 5, giving "1h 2m 5s".
        long s = (duration % 3600 % 60);
        return String.format("%dh %dm %ds", h, m, s);
    }

    @Override
    public String formatCSVDateTime(final Date date) {
        return formatDate(date) + " " + formatTime(date);
    }

    @Override
    public String formatCSVDuration(final int seconds) {
        switch (durationFormat) {
            case HM:
                return hm(seconds);
            case HMS:
                return hms(seconds);
            case COLON:
                return DateUtils.hmDuration(seconds);
            case COLON_WITH_SECONDS:
                return DateUtils.hmsDuration(seconds);
            case DECIMAL:
                // Hours as a float: 5400 seconds gives 1.5, shown as "1.5" here and "1.50" under
                // PRECISE_DECIMAL. String.format uses the default locale, so the separator may be
                // a comma.
                return String.format("%.1f", seconds / 3600.0F);
            case PRECISE_DECIMAL:
                return String.format("%.2f", seconds / 3600.0F);
            default:
                return "";
        }
    }

    public String formatDate(Date date) {
        // A null or empty custom pattern counts as unset; FastDateFormat.getInstance caches
        // formatters per pattern.
        if (StringUtils.isNotEmpty(customCSVFormat)) {
            FastDateFormat
                    fastDateFormat = FastDateFormat.getInstance(customCSVFormat);
            return fastDateFormat.format(date);
        }
        return FastDateFormat.getInstance("yyyy-MM-dd").format(date);
    }

    @Override
    public String formatDateTime(final Date date) {
        return formatDate(date) + " " + formatTime(date);
    }

    @Override
    public String formatDuration(final Long seconds) {
        return DateUtils.hmDuration(seconds.intValue());
    }

    @Override
    public String formatISO(final Date date) {
        if (date == null) {
            return "";
        }
        return isoFormatter.format(date);
    }

    @Override
    public String formatTime(final Date date) {
        boolean
                format24 = format24hour;
        boolean
                formatSeconds = displaySeconds;
        // The two flags choose among four patterns. A time of 14:05:09 becomes 14:05:09 or 14:05
        // in 24-hour mode, and 02:05:09 PM or 02:05 PM in 12-hour mode under an English locale.
        if (format24) {
            if (formatSeconds) {
                return FastDateFormat.getInstance("HH:mm:ss").format(date);
            } else {
                return FastDateFormat.getInstance("HH:mm").format(date);
            }
        } else {
            if (formatSeconds) {
                return FastDateFormat.getInstance("hh:mm:ss a").format(date);
            } else {
                return FastDateFormat.getInstance("hh:mm a").format(date);
            }
        }
    }

    @Override
    public void setCustomCSVFormat(final String customCSVFormat) {
        // A null argument throws from replaceAll, and an empty one restores the yyyy-MM-dd
        // fallback.
        this.customCSVFormat = customCSVFormat.replaceAll("Y", "y"); // 'Y' (week year) becomes 'y' (year)
    }

    @Override
    public void setDisplaySeconds(final boolean displaySeconds) {
        this.displaySeconds = displaySeconds;
    }

    @Override
    public void setDurationFormat(final DurationFormat durationFormat) {
        this.durationFormat = durationFormat;
    }
}
