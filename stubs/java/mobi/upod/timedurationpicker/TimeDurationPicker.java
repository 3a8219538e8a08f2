/*
 * Stand-in for time-duration-picker's TimeDurationPicker: a keypad that enters a duration digit by
 * digit from the right (typing 1, 3, 0 gives 01h 30m) above a display of it. Written from the
 * app's callers.
 */
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class TimeDurationPicker extends LinearLayout {
    public static final int HH_MM_SS = 0;
    public static final int HH_MM = 1;
    public static final int MM_SS = 2;

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "\u232b"};

    private final TextView display;
    private final StringBuilder digits = new StringBuilder();
    private int timeUnits = HH_MM_SS;

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    /**
     * Reads no custom XML attributes, so the time units stay HH_MM_SS and the display stays dark
     * grey until setTimeUnits or setDurationDisplayBackgroundColor is called. The library's picker
     * can take its time units and display background from layout attributes.
     */
    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        display = new TextView(context);
        display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        display.setTextColor(Color.WHITE);
        display.setBackgroundColor(Color.DKGRAY);
        display.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        display.setPadding(padding, padding, padding, padding);
        addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(v -> press(key));
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateDisplay();
    }

    private int maxDigits() {
        return timeUnits == HH_MM_SS ? 6 : 4;
    }

    private void press(String key) {
        if (key.equals("C")) {
            digits.setLength(0);
        } else if (key.equals("\u232b")) {
            if (digits.length() > 0) {
                digits.setLength(digits.length() - 1);
            }
        } else if (digits.length() < maxDigits() && !(digits.length() == 0 && key.equals("0"))) {
            digits.append(key);
        }
        updateDisplay();
    }

    /** The entered digits as two-digit fields, left padded with zeros: {hours, minutes[, seconds]}. */
    private int[] fields() {
        String padded = "000000".substring(0, maxDigits() - digits.length()) + digits;
        int[] fields = new int[maxDigits() / 2];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = Integer.parseInt(padded.substring(2 * i, 2 * i + 2));
        }
        return fields;
    }

    private void updateDisplay() {
        int[] fields = fields();
        String[] units = timeUnits == HH_MM ? new String[] {"h", "m"} : timeUnits == MM_SS ? new String[] {"m", "s"} : new String[] {"h", "m", "s"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            text.append(i > 0 ? " " : "").append(String.format(Locale.ROOT, "%02d", fields[i])).append(units[i]);
        }
        display.setText(text);
    }

    public void setTimeUnits(int timeUnits) {
        long duration = getDuration();
        this.timeUnits = timeUnits;
        setDuration(duration);
    }

    /** The entered duration in milliseconds. */
    public long getDuration() {
        int[] fields = fields();
        switch (timeUnits) {
            case HH_MM:
                return (fields[0] * 60L + fields[1]) * 60000L;
            case MM_SS:
                return (fields[0] * 60L + fields[1]) * 1000L;
            default:
                return ((fields[0] * 60L + fields[1]) * 60L + fields[2]) * 1000L;
        }
    }

    public void setDuration(long millis) {
        long seconds = millis / 1000;
        long hours = Math.min(99, seconds / 3600);
        long minutes = seconds / 60 % 60;
        String text;
        switch (timeUnits) {
            case HH_MM:
                text = String.format(Locale.ROOT, "%02d%02d", hours, minutes);
                break;
            case MM_SS:
                text = String.format(Locale.ROOT, "%02d%02d", Math.min(99, seconds / 60), seconds % 60);
                break;
            default:
                text = String.format(Locale.ROOT, "%02d%02d%02d", hours, minutes, seconds % 60);
        }
        digits.setLength(0);
        digits.append(text.replaceFirst("^0+", ""));
        updateDisplay();
    }

    public void setDurationDisplayBackgroundColor(int color) {
        display.setBackgroundColor(color);
    }
}
