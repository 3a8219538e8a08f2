/*
 * Stand-in for time-duration-picker's TimeDurationPickerDialog: a TimeDurationPicker in an alert
 * whose OK button hands the entered duration to the listener. Written from the app's callers.
 */
package mobi.upod.timedurationpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TimeDurationPickerDialog extends AlertDialog {
    private final TimeDurationPicker durationInput;

    public interface OnDurationSetListener {
        void onDurationSet(TimeDurationPicker view, long duration);
    }

    /**
     * @param duration the duration shown first, in milliseconds
     * @param timeUnits TimeDurationPicker.HH_MM_SS, HH_MM or MM_SS
     */
    public TimeDurationPickerDialog(Context context, OnDurationSetListener listener, long duration, int timeUnits) {
        super(context);
        durationInput = new TimeDurationPicker(getContext());
        durationInput.setTimeUnits(timeUnits);
        durationInput.setDuration(duration);
        setView(durationInput);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onDurationSet(durationInput, durationInput.getDuration()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public TimeDurationPicker getDurationInput() {
        return durationInput;
    }
}
