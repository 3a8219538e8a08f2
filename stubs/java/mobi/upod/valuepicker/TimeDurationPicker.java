/*
 * Stand-in for the value picker's TimeDurationPicker view: the same duration keypad as
 * mobi.upod.timedurationpicker.TimeDurationPicker.
 */
package mobi.upod.valuepicker;

import android.content.Context;
import android.util.AttributeSet;

public class TimeDurationPicker extends mobi.upod.timedurationpicker.TimeDurationPicker {
    public TimeDurationPicker(Context context) {
        super(context);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
