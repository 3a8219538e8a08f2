/*
 * Dialog for choosing a goal's hours, minutes and duration type with three number pickers; it
 * reports the choice through DurationFragmentListener. The three-argument constructor seeds the
 * pickers by splitting a seconds value. A type change reports at once, while the OK button reports
 * and then dismisses. Nothing is reported unless setChangeListener was called first.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Goal;

@SuppressLint("ValidFragment")
public class SelectGoalDurationFragment extends DialogFragment {

    /**
     * Receives the total in seconds, hours*3600 + minutes*60, together with the selected type.
     */
    public interface DurationFragmentListener {
        void changed(int durationInSeconds, Goal.GoalDurationType goalDurationType);
    }

    DurationFragmentListener changeListener;
    int mHours;
    int mMinutes;
    /**
     * Stays PER_ACTIVITY unless a type is passed in or chosen.
     */
    Goal.GoalDurationType mDurationType = Goal.GoalDurationType.PER_ACTIVITY;
    Context mContext;

    public SelectGoalDurationFragment() {
        super();

        mContext = getActivity();
    }

    @SuppressLint("ValidFragment")
    public SelectGoalDurationFragment(Context context, int duration, Goal.GoalDurationType type) {
        super();

        mContext = context;

        mHours = (duration / 3600);
        mMinutes = ((duration % 3600) / 60);
        mDurationType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle("Select");

        View view = inflater.inflate(R.layout.seconds_duration_picker, container, false);

        NumberPicker npHours = view.findViewById(R.id.hpicker);
        npHours.setMinValue(0);
        npHours.setMaxValue(299);
        npHours.setValue(mHours);
        // Picker listeners only update the fields; OK reads them later.
        npHours.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mHours = newVal;
        });

        NumberPicker npMinutes = view.findViewById(R.id.mpicker);
        npMinutes.setMinValue(0);
        npMinutes.setMaxValue(59);
        npMinutes.setValue(mMinutes);
        npMinutes.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mMinutes = newVal;
        });

        LinearLayout okButton = view.findViewById(R.id.ok_button);
        // Example: 2 h 15 min reports 8100 seconds. The dialog is dismissed whether or not a
        // listener is set.
        okButton.setOnClickListener(v -> {
            if (changeListener != null)
                changeListener.changed(mHours * 3600 + mMinutes * 60, mDurationType);
            getDialog().dismiss();
        });

        NumberPicker npGoalDurationType = view.findViewById(R.id.durationType);
        npGoalDurationType.setMinValue(0);
        // The picker index is taken directly as a GoalDurationType ordinal, so label i must match
        // enum constant i.
        npGoalDurationType.setMaxValue(4);
        npGoalDurationType.setValue(mDurationType.ordinal());

        final String[] durationTypes = {
                "Activity",
                "Interval",
                "Day",
                "Week",
                "Month",
        };

        npGoalDurationType.setDisplayedValues(durationTypes);
        npGoalDurationType.setFormatter(i -> durationTypes[i]);

        // Reports immediately with the current hours and minutes but leaves the dialog open.
        npGoalDurationType.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mDurationType = Goal.GoalDurationType.values()[newVal];
            if (changeListener != null)
                changeListener.changed(mHours * 3600 + mMinutes * 60, mDurationType);
        });

        return view;
    }

    public void setChangeListener(DurationFragmentListener changeListener) {
        this.changeListener = changeListener;
    }
}
