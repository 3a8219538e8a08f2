/*
 * Builds the reminder settings screen in code and keeps each choice in the current user's remind
 * settings. Every change listener reads the user again, edits its remind settings, saves through
 * UserManager and then calls RemindHandler.update so reminders follow the new values. Injection
 * and event-bus registration happen in onCreatePreferences and the bus is released in onDestroy.
 * ChangeEvent posts keep the hours summary current. On Android 12 and later the fragment opens the
 * system exact-alarm screen while reminders are on and the app lacks that permission.
 */
package io.timetrack.timetrackapp.ui.settings;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.DayHour;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.ChangeEvent;
import io.timetrack.timetrackapp.core.model.RemindSettings;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.other.SettingsFragment;
import io.timetrack.timetrackapp.view.RemindMeHoursDialog;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Preference fragment whose injected fields stay null until MainApplication.inject runs inside
 * onCreatePreferences.
 */
public class RemindSettingsFragment extends PreferenceFragmentCompat {
  @Inject protected UserManager userManager;
  @Inject protected EventBus bus;
  @Inject RemindHandler remindHandler;
  @Inject protected RecyclerViewDecorator recyclerViewDecorator;


  private CheckBoxPreference remindEnabledPreference;
  private ListPreference remindWhenPreference;
  private ListPreference remindIntervalPreference;
  private Preference hoursPreference;
  private Preference oreoAlertPreference;

  /**
   * Stops the exact-alarm screen from opening again on every onResume after the user comes back
   * from it; it is cleared only when reminders are switched on again.
   */
  private boolean exactAlarmPermissionRequested = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Undoes the bus.register made in onCreatePreferences, so the fragment gets no ChangeEvent after
   * it is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.bus.unregister(this);
  }

  /**
   * Does nothing below API level S, once the request has been made, or when AlarmManager already
   * reports that exact alarms are allowed.
   */
  private void askForPermissionIfNeeded() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (!exactAlarmPermissionRequested) {
        var ams = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        if (!ams.canScheduleExactAlarms()) {
          // The flag is set before startActivity, so it stays true even when no activity handles
          // the intent and the exception is swallowed.
          exactAlarmPermissionRequested = true;
          try {
            startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
          } catch (ActivityNotFoundException e) {
            // Ignore
          }
        }
      }
    }
  }

  /**
   * Expects an AppCompatActivity host whose layout has a view with id toolbar; it becomes the
   * action bar with an up button.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    var activity = (AppCompatActivity) getActivity();
    var toolbar = activity.findViewById(R.id.toolbar);
    activity.setSupportActionBar((Toolbar) toolbar);
    if (activity.getSupportActionBar() != null) {
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Must come before any use of userManager, bus or remindHandler below, since these fields are
    // only set by this call.
    MainApplication.inject(this);
    this.bus.register(this);

    var currentUser = this.userManager.currentUser();
    var remindSettings = currentUser.getRemindSettings();

    this.remindEnabledPreference = new CheckBoxPreference(getActivity());
    this.remindEnabledPreference.setKey("remind_enabled");
    this.remindEnabledPreference.setIconSpaceReserved(false);
    this.remindEnabledPreference.setTitle(R.string.remind_me);
    this.remindEnabledPreference.setChecked(remindSettings.isEnabled());

    // Returning true lets the checkbox keep its new state. Switching reminders on clears the
    // request flag, so the exact-alarm prompt can appear once more.
    this.remindEnabledPreference.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean enabled = (boolean) newValue;
      var user = this.userManager.currentUser();
      user.getRemindSettings().setEnabled(enabled);
      this.userManager.save(user);
      this.remindHandler.update();
      if (enabled) {
        exactAlarmPermissionRequested = false;
        askForPermissionIfNeeded();
      }
      return true;
    });

    this.remindWhenPreference = new ListPreference(getActivity());
    this.remindWhenPreference.setIconSpaceReserved(false);
    this.remindWhenPreference.setKey("remind_when");
    this.remindWhenPreference.setDefaultValue("all");
    this.remindWhenPreference.setTitle(R.string.remind_when_description);
    this.remindWhenPreference.setEntries(new String[]{
      getString(R.string.remind_when_always),
      getString(R.string.remind_when_running),
      getString(R.string.remind_when_not_running)
    });
    this.remindWhenPreference.setEntryValues(new String[]{
      "all",
      "running",
      "not_running"
    });
    // ListPreference puts the selected entry's label in place of %s, so the summary shows, for
    // example, the remind-when-running text.
    this.remindWhenPreference.setSummary("%s");
    // Maps the stored enum to an entry value; "all", "running" and "not_running" match the three
    // entries by index.
    switch (remindSettings.getWhen()) {
      case ALWAYS:
        this.remindWhenPreference.setValue("all");
        break;
      case WHEN_RUNNING:
        this.remindWhenPreference.setValue("running");
        break;
      case WHEN_NOT_RUNNING:
        this.remindWhenPreference.setValue("not_running");
        break;
    }
    // The three checks are independent; a value outside the entry list leaves the setting
    // unchanged but still saves and updates the handler.
    this.remindWhenPreference.setOnPreferenceChangeListener((preference, newValue) -> {
      var user = this.userManager.currentUser();
      String value = (String)newValue;
      if ("all".equals(value)) {
        user.getRemindSettings().setWhen(RemindSettings.RemindWhen.ALWAYS);
      }
      if ("running".equals(value)) {
        user.getRemindSettings().setWhen(RemindSettings.RemindWhen.WHEN_RUNNING);
      }
      if ("not_running".equals(value)) {
        user.getRemindSettings().setWhen(RemindSettings.RemindWhen.WHEN_NOT_RUNNING);
      }
      this.userManager.save(user);
      this.remindHandler.update();
      return true;
    });


    this.remindIntervalPreference = new ListPreference(getActivity());
    this.remindIntervalPreference.setIconSpaceReserved(false);
    this.remindIntervalPreference.setKey("remind_interval");
    this.remindIntervalPreference.setDefaultValue("15");
    this.remindIntervalPreference.setTitle(R.string.remind_interval_description);
    this.remindIntervalPreference.setEntries(new String[] {
      "5 min",
      "10 min",
      "15 min",
      "20 min",
      "30 min",
      "45 min",
      "60 min",
      "120 min"
    });
    this.remindIntervalPreference.setEntryValues(new String[] {
      "5",
      "10",
      "15",
      "20",
      "30",
      "45",
      "60",
      "120"
    });
    this.remindIntervalPreference.setSummary("%s");
    // The stored minutes are shown as a string, so an interval of 15 selects the "15" entry
    // labelled "15 min"; an interval outside the list selects no entry.
    this.remindIntervalPreference.setValue(String.valueOf(remindSettings.getInterval()));
    this.remindIntervalPreference.setOnPreferenceChangeListener((preference, newValue) -> {
      var newUser = this.userManager.currentUser();
      // The new value is always one of the entry values, so "45" parses to 45 minutes.
      var newInterval = Integer.parseInt((String)newValue);
      newUser.getRemindSettings().setInterval(newInterval);
      this.userManager.save(newUser);
      this.remindHandler.update();
      return true;
    });

    // Has no click listener; clicks on it reach onPreferenceTreeClick, which opens the hours
    // dialog.
    this.hoursPreference = new Preference(getActivity());
    this.hoursPreference.setTitle(R.string.remind_hours);
    this.hoursPreference.setIconSpaceReserved(false);
    this.hoursPreference.setSummary(R.string.expand_settings);

    var packageName = getActivity().getPackageName();
    this.oreoAlertPreference = new Preference(getActivity());
    this.oreoAlertPreference.setTitle(R.string.alert_settings);
    this.oreoAlertPreference.setSummary("");
    this.oreoAlertPreference.setIconSpaceReserved(false);
    // Tries the system settings page for the REMIND_CHANNEL_ID notification channel first and, if
    // no activity handles that intent, falls back to the app's notification settings page.
    this.oreoAlertPreference.setOnPreferenceClickListener(preference -> {
      try {
        startActivity(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
          .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
          .putExtra(Settings.EXTRA_CHANNEL_ID, "REMIND_CHANNEL_ID"));
      } catch (ActivityNotFoundException e) {
        startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
          .putExtra(Settings.EXTRA_APP_PACKAGE, packageName));
      }
      return true;
    });

    // Must run after hoursPreference exists, because it rewrites that preference's summary.
    setupHours();

    // Preferences appear in the order they are added.
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
    screen.addPreference(this.remindEnabledPreference);
    screen.addPreference(this.remindWhenPreference);
    screen.addPreference(this.remindIntervalPreference);
    screen.addPreference(this.hoursPreference);
    screen.addPreference(this.oreoAlertPreference);

    screen.setIconSpaceReserved(false);
    setPreferenceScreen(screen);
  }

  /**
   * Only EditTextPreference goes to a dialog fragment targeted at this fragment. The list
   * preferences on this screen use the default dialog handling in super.
   */
  @Override
  public void onDisplayPreferenceDialog(Preference preference) {
    if (preference instanceof EditTextPreference) {
      var editTextFrag = EditTextPreferenceDialogFragmentCompat
        .newInstance(preference.getKey());
      editTextFrag.setTargetFragment(this, 0);
      editTextFrag.show(getParentFragmentManager(),
        "EditTextPreferenceDialog");
    }

    else {
      super.onDisplayPreferenceDialog(preference);
    }
  }

  /**
   * Returns true for every preference, not only the hours entry.
   */
  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    if (preference == this.hoursPreference) {
      new RemindMeHoursDialog().show(getFragmentManager(), "select_icon");
    }
    return true;
  }

  /**
   * Counts distinct days, so day hours (1,9), (1,10) and (2,9) give "3 hours in 2 days". With no
   * day hours the summary stays as before: the expand-settings text, or an older count.
   */
  private void setupHours() {
    Set<Integer> days = new HashSet<>();

    var user = this.userManager.currentUser();
    var remindSettings = user.getRemindSettings();
    for (DayHour dayHour : remindSettings.getDayHours()) {
      days.add(dayHour.getDay());
    }

    if (days.size() > 0) {
      var hoursDetail = remindSettings.getDayHours().size() + " hours in "+ days.size() +" days";
      this.hoursPreference.setSummary(hoursDetail);
    }
  }

  /**
   * Asks for the exact-alarm permission again each time the screen is shown while reminders are
   * on. The flag limits this to one request until reminders are switched on again.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (this.userManager.currentUser() != null) {
      if (this.userManager.currentUser().getRemindSettings().isEnabled()) {
        askForPermissionIfNeeded();
      }
    }
  }

  /**
   * Recomputes the hours summary for every ChangeEvent, including changes made in
   * RemindMeHoursDialog.
   */
  @Subscribe
  public void onChangeEvent(ChangeEvent changeEvent) {
    setupHours();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Removes at most one existing decoration, at index 0, before adding the padding and category
    // decorations.
    var listView = getListView();
    if (listView.getItemDecorationCount() > 0) {
      getListView().removeItemDecorationAt(0);
    }
    getListView().addItemDecoration(new CommonPaddingDecoration(this.recyclerViewDecorator));

    getListView().addItemDecoration(new SettingsFragment.PreferenceCategoryDecoration(getContext(),
      this.recyclerViewDecorator));
  }
}
