/*
 * Builds a scrollable table of check boxes, with one row per hour from 00:00 to 23:00 and one
 * column per weekday starting at the locale's first day of the week, pre-checked from the user's
 * saved day-hours. The boxes are kept in an array indexed by Calendar weekday number and hour. The
 * OK handler walks that array to collect every checked slot into a new set, which replaces the
 * saved one. Cancel changes nothing.
 */
package io.timetrack.timetrackapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DayHour;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.ChangeEvent;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.service.RemindHandler;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of the hours of each weekday in which reminders may come. Saving stores the checked slots in
 * the user's remind settings, reschedules the reminder and posts a ChangeEvent.
 */
public class RemindMeHoursDialog extends OldAbstractDialogFragment {

    @Inject
    protected UserManager userManager;
    @Inject
    protected EventBus bus;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection has to run before userManager is read on the next line, since the fields are
        // empty until then.
        MainApplication.inject(this);
        Set<DayHour> selected = userManager.currentUser().getRemindSettings().getDayHours();
        String[] dayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();

        TableLayout table = new TableLayout(getActivity());
        TableRow header = new TableRow(getActivity());
        // An empty corner cell sits above the hour labels, so each day name lines up with its
        // column.
        header.addView(new TextView(getActivity()));
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getActivity());
            // Columns start at the locale's first weekday and wrap around: with Monday (2) first,
            // i from 0 to 6 gives 2, 3, 4, 5, 6, 7, then 1 for Sunday. getShortWeekdays is indexed
            // by these Calendar numbers, and its slot 0 is not used.
            name.setText(dayNames[(firstDay - 1 + i) % 7 + 1]);
            header.addView(name);
        }
        table.addView(header);

        // Sized 8 so that Calendar's day numbers 1 to 7 index it directly; row 0 is never filled.
        CheckBox[][] boxes = new CheckBox[8][24];
        for (int hour = 0; hour < 24; hour++) {
            TableRow row = new TableRow(getActivity());
            TextView label = new TextView(getActivity());
            label.setText(String.format("%02d:00", hour));
            row.addView(label);
            for (int i = 0; i < 7; i++) {
                int day = (firstDay - 1 + i) % 7 + 1;
                CheckBox box = new CheckBox(getActivity());
                box.setChecked(selected.contains(new DayHour(day, hour)));
                boxes[day][hour] = box;
                row.addView(box);
            }
            table.addView(row);
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(table);

        return getBuilder()
                .setTitle(R.string.remind_hours)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The set is built fresh from every box, so unchecking a box removes that
                    // slot; days are visited 1 to 7 in Calendar order, whatever the column order.
                    Set<DayHour> dayHours = new HashSet<>();
                    for (int day = 1; day <= 7; day++) {
                        for (int hour = 0; hour < 24; hour++) {
                            if (boxes[day][hour].isChecked()) {
                                dayHours.add(new DayHour(day, hour));
                            }
                        }
                    }
                    User user = userManager.currentUser();
                    user.getRemindSettings().setDayHours(dayHours);
                    // The user is saved first; RemindHandler is then given the same userManager to
                    // reschedule.
                    userManager.save(user);
                    new RemindHandler(requireContext().getApplicationContext(), userManager).update();
                    bus.post(new ChangeEvent());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
