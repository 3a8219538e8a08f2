/*
 * Builds a preference screen in code and writes every change straight into the current user's
 * pomodoro settings, saving the user each time. onCreatePreferences must inject the managers
 * before it reads those settings. Lengths use minute lists that are stored in seconds. The two
 * type rows open SelectTypesActivity through one shared launcher. pickingPomodoroTypes records
 * which list a pick is for, so the single result callback knows whether to save the guids as
 * pomodoro types or break types.
 */
package io.timetrack.timetrackapp.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.PomodoroManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.PomodoroSettings
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.ui.other.SettingsFragment
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import javax.inject.Inject

/**
 * The pomodoro preference screen, built in code: pomodoro mode, the pomodoro and break lengths,
 * and the types that run as pomodoros or as breaks. Lengths and types are saved with the user;
 * the mode switch is a user setting.
 */
class PomodoroSettingsFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var typeManager: TypeManager
    @Inject
    lateinit var recyclerViewDecorator: RecyclerViewDecorator
    @Inject
    lateinit var pomodoroManager: PomodoroManager

    private lateinit var pomodoroTypesPreference: Preference
    private lateinit var breakTypesPreference: Preference

    /**
     * Re-read on every access, so it always reflects the latest saved user rather than a snapshot.
     */
    private val pomodoroSettings: PomodoroSettings
        get() = userManager.currentUser().pomodoroSettings

    // Set before a type pick starts: true for the pomodoro types, false for the break types.
    private var pickingPomodoroTypes = true

    /**
     * A cancelled pick, or a result without data, changes nothing.
     */
    private val typesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // A result without the extra saves an empty list. Ids that typeManager no longer finds
            // are dropped, so only known types are stored, as guids.
            val guids = (data.getLongArrayExtra("type_ids") ?: LongArray(0)).toList()
                .mapNotNull { typeManager.findById(it)?.guid }
            save {
                if (pickingPomodoroTypes) it.pomodoroTypes = guids else it.breakTypes = guids
            }
            // Both summaries are refreshed from the saved settings, even though only one list
            // changed.
            setupTypesSummary(pomodoroTypesPreference, pomodoroSettings.pomodoroTypes)
            setupTypesSummary(breakTypesPreference, pomodoroSettings.breakTypes)
        }
    }

    /**
     * The toolbar has to be set on the host activity here, because the screen is built before the
     * view exists.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(activity.findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must come before pomodoroSettings or userManager is touched; a lateinit field read
        // earlier throws.
        MainApplication.inject(this)

        val context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(context)
        val settings = pomodoroSettings

        val enabledPreference = CheckBoxPreference(context)
        enabledPreference.key = "pomodoro_enabled"
        enabledPreference.setTitle(R.string.pomodoro)
        // The checked state comes from the user's general settings, not from pomodoroSettings. A
        // change goes through pomodoroManager, and returning true lets the checkbox show the new
        // state.
        enabledPreference.isChecked = userManager.currentUser().settings.isPomodoroMode
        enabledPreference.setOnPreferenceChangeListener { _, value ->
            pomodoroManager.setEnabled(value as Boolean)
            true
        }
        screen.addPreference(enabledPreference)

        // Each list is fed the current length in seconds, and the lambda writes the chosen seconds
        // back. For example, picking 25 stores 1500 in pomodoroTimeInSeconds.
        screen.addPreference(minutesPreference("pomodoro_duration", R.string.pomodoro_settings_pomodoro_length,
            arrayOf(15, 20, 25, 30, 45, 50, 60), settings.pomodoroTimeInSeconds) { s, seconds -> s.pomodoroTimeInSeconds = seconds })
        screen.addPreference(minutesPreference("short_break", R.string.pomodoro_settings_short_break,
            arrayOf(3, 5, 10, 15), settings.breakTimeInSeconds) { s, seconds -> s.breakTimeInSeconds = seconds })
        screen.addPreference(minutesPreference("long_break", R.string.pomodoro_settings_long_break,
            arrayOf(10, 15, 20, 25, 30), settings.longBreakTimeInSeconds) { s, seconds -> s.longBreakTimeInSeconds = seconds })

        pomodoroTypesPreference = Preference(context)
        pomodoroTypesPreference.key = "pomodoro_types"
        pomodoroTypesPreference.setTitle(R.string.pomodoro_settings_task_types)
        setupTypesSummary(pomodoroTypesPreference, settings.pomodoroTypes)
        pomodoroTypesPreference.setOnPreferenceClickListener { selectTypes(true) }
        screen.addPreference(pomodoroTypesPreference)

        breakTypesPreference = Preference(context)
        breakTypesPreference.key = "break_types"
        breakTypesPreference.setTitle(R.string.pomodoro_settings_active_types)
        setupTypesSummary(breakTypesPreference, settings.breakTypes)
        breakTypesPreference.setOnPreferenceClickListener { selectTypes(false) }
        screen.addPreference(breakTypesPreference)

        // Assigning the finished screen is what makes it appear; the preferences added above are
        // not shown until then.
        preferenceScreen = screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops the first existing decoration, if there is one, so only the app's padding and
        // category decorations added next remain with it.
        if (listView.itemDecorationCount > 0) {
            listView.removeItemDecorationAt(0)
        }
        listView.addItemDecoration(CommonPaddingDecoration(recyclerViewDecorator))
        listView.addItemDecoration(SettingsFragment.PreferenceCategoryDecoration(context, recyclerViewDecorator))
    }

    /**
     * A list of minute choices for one length. The current length is selected when it is one of
     * them; a choice is stored in seconds.
     */
    private fun minutesPreference(
        key: String,
        title: Int,
        minutes: Array<Int>,
        currentSeconds: Int,
        apply: (PomodoroSettings, Int) -> Unit
    ): ListPreference {
        // The entries are localized labels, while the entry values are plain minute strings such
        // as "25". The listener turns those strings back into numbers.
        val preference = ListPreference(requireContext())
        preference.key = key
        preference.setTitle(title)
        preference.setDialogTitle(title)
        preference.entries = minutes.map { getString(R.string.x_minutes, it) }.toTypedArray()
        preference.entryValues = minutes.map { it.toString() }.toTypedArray()
        // Not persisted: the value lives in the user's pomodoro settings.
        preference.isPersistent = false
        // Integer division: 1500 seconds gives "25" and 1530 also gives "25". A length not in the
        // list, such as 40 minutes, selects no entry, but the summary still shows it.
        preference.value = (currentSeconds / 60).toString()
        preference.summary = getString(R.string.x_minutes, currentSeconds / 60)
        preference.setOnPreferenceChangeListener { p, value ->
            val newMinutes = (value as String).toInt()
            save { apply(it, newMinutes * 60) }
            p.summary = getString(R.string.x_minutes, newMinutes)
            // Returning true accepts the change, so the ListPreference's own value moves to the
            // new choice.
            true
        }
        return preference
    }

    /**
     * Applies the change to the user's pomodoroSettings object and then saves the whole user.
     * Every length and type edit on this screen goes through here.
     */
    private fun save(change: (PomodoroSettings) -> Unit) {
        val user = userManager.currentUser()
        change(user.pomodoroSettings)
        userManager.save(user)
    }

    /**
     * "None", the type's name, or the number of types; guids of deleted or unknown types are not
     * counted.
     */
    private fun setupTypesSummary(preference: Preference, guids: List<String>) {
        // Unknown guids and deleted types are dropped before counting. For example, three guids
        // with one unknown and one deleted leave one type, so the summary shows that type's name.
        val types = guids.mapNotNull { typeManager.findByGuid(it) }.filter { !it.isDeleted }
        preference.summary = when (types.size) {
            0 -> getString(R.string.none)
            1 -> types[0].name
            else -> getString(R.string.x_types, types.size)
        }
    }

    /**
     * The flag is set before launching so the shared result callback writes the right list. Only
     * live types are preselected, and occurrence types are asked to be hidden. Returning true
     * marks the click as handled.
     */
    private fun selectTypes(pomodoroTypes: Boolean): Boolean {
        pickingPomodoroTypes = pomodoroTypes
        val guids = if (pomodoroTypes) pomodoroSettings.pomodoroTypes else pomodoroSettings.breakTypes
        val typeIds = guids.mapNotNull { typeManager.findByGuid(it) }.filter { !it.isDeleted }.map { it.id }
        val intent = Intent(activity, SelectTypesActivity::class.java)
            .putExtra("type_ids", typeIds.toLongArray())
            .putExtra("exclude_occurrence_types", true)
        typesLauncher.launch(intent)
        return true
    }
}
