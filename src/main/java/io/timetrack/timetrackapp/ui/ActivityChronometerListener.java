/*
 * Renders elapsed chronometer time as zero-padded hours:minutes:seconds. On each tick it takes the
 * absolute distance between now and the chronometer base in whole seconds and replaces the default
 * text with the output of hmsDuration.
 */
package io.timetrack.timetrackapp.ui;

import android.os.SystemClock;
import android.widget.Chronometer;

public class ActivityChronometerListener implements Chronometer.OnChronometerTickListener {
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        chronometer.setText(hmsDuration((int) (Math.abs(SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000)));
    }

    /**
     * Takes seconds, not milliseconds, and negative input uses its magnitude. For 3725 this gives
     * 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours are not capped, so 360000 prints
     * "100:00:00".
     */
    public static String hmsDuration(long duration) {
        long durationSeconds = duration;
        if (durationSeconds < 0) {
            durationSeconds = -durationSeconds;
        }
        long hours = durationSeconds / 3600;
        long minutes = durationSeconds % 3600 / 60;
        long seconds = durationSeconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hours < 10) {
            sb.append("0");
        }
        sb.append(hours);
        sb.append(":");
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }
}
