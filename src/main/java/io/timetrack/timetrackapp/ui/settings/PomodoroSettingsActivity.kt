/*
 * Hosts the Pomodoro settings screen: onCreate inflates the layout and puts a
 * PomodoroSettingsFragment into its container. Tapping the work or rest activity rows reads the
 * current user's Pomodoro settings, converts the stored type GUIDs into ids of existing types, and
 * opens SelectTypesActivity with those ids, excluding occurrence types. The two pickers are told
 * apart only by request codes 1 and 2.
 */
package io.timetrack.timetrackapp.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.PomodoroSettings
import io.timetrack.timetrackapp.core.model.UserSettings
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import javax.inject.Inject

class PomodoroSettingsActivity : BaseActivity() {

    @BindView(R.id.pomodoroEnabledCheckbox)
    lateinit var pomodoroEnabledCheckbox: CheckBox

    @BindView(R.id.pomodoroDurationTextView)
    lateinit var pomodoroDurationTextView: TextView

    @BindView(R.id.shortBreakTextView)
    lateinit var shortBreakTextView: TextView

    @BindView(R.id.longBreakTextView)
    lateinit var longBreakTextView: TextView

    @BindView(R.id.pomodoroActivitiesTextView)
    lateinit var pomodoroTypesTextView: TextView

    @BindView(R.id.restActivitiesTextView)
    lateinit var restTypesTextView: TextView

    /**
     * getTypeIds reads this to resolve GUIDs, so it has to be injected before any activity row is
     * tapped, or the lateinit access throws.
     */
    @Inject
    lateinit var typeManager: TypeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first because the fragment replace below targets R.id.container
        // inside it.
        setContentView(R.layout.activity_pomodoro_settings)

        // add fragment
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, PomodoroSettingsFragment())
                .commit()
    }

    /**
     * Re-read from the current user on every access, so nothing here is cached between reads.
     */
    private val pomodoroSettings: PomodoroSettings
        get() = userManager.currentUser().pomodoroSettings

    private val userSettings: UserSettings
        get() = userManager.currentUser().settings

    /**
     * Keeps the input order and drops GUIDs that match no type or a deleted one, e.g. [a, b, c]
     * with b unknown and c deleted gives only a's id; an empty list gives an empty array.
     */
    private fun getTypeIds(typeGuids: List<String>): LongArray {
        val ids: MutableList<Long> = ArrayList()
        for (guid in typeGuids) {
            val type = typeManager.findByGuid(guid)
            if (type != null && !type.isDeleted) {
                ids.add(type.id)
            }
        }
        // The ids are copied into a primitive LongArray because the Intent extra is put as a long
        // array.
        val result = LongArray(ids.size)
        var i = 0
        for (id in ids) {
            result[i++] = id
        }
        return result
    }

    @OnClick(R.id.pomodoroDurationLayout)
    fun onPomodoroDuration() {}

    @OnClick(R.id.shortBreakLayout)
    fun onShortBreak() {}

    @OnClick(R.id.longBreakLayout)
    fun onLongBreak() {}

    @OnClick(R.id.pomodoroActivitiesLayout)
    fun onSelectPomodoroTypes() {
        val pomodoroSettings = userManager.currentUser().pomodoroSettings
        val types = pomodoroSettings.pomodoroTypes
        val showRunningTypeSelectionDialog = Intent(this, SelectTypesActivity::class.java)
                .putExtra("type_ids", getTypeIds(types))
                .putExtra("exclude_occurrence_types", true)
        // Request code 1 marks the pomodoro-type selection.
        startActivityForResult(showRunningTypeSelectionDialog, 1)
    }

    @OnClick(R.id.restActivitiesLayout)
    fun onSelectRestTypes() {
        val pomodoroSettings = userManager.currentUser().pomodoroSettings
        val types = pomodoroSettings.breakTypes
        val showRunningTypeSelectionDialog = Intent(this, SelectTypesActivity::class.java)
                .putExtra("type_ids", getTypeIds(types))
                .putExtra("exclude_occurrence_types", true)
        // Request code 2 marks the rest-type selection.
        startActivityForResult(showRunningTypeSelectionDialog, 2)
    }

    companion object
}
