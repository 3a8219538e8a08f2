/*
 * Builds the countdown settings screen in code: an enable checkbox, a types picker, a multi-select
 * list of minute timers, and a link to the system notification settings. Each change handler
 * builds a new CountdownSettings that copies the current fields, replaces only the changed one,
 * and assigns it back to the current user's settings. Type choices go through SelectTypesActivity.
 * Stored GUIDs become ids for the launch intent, and the ids that come back are mapped to GUIDs
 * again. Turning countdown on is refused with a premium dialog when the user lacks premium
 * functionality.
 */
package io.timetrack.timetrackapp.ui.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.CheckBoxPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.CountdownSettings
import io.timetrack.timetrackapp.core.model.UserSettings
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.ui.other.SettingsFragment
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import io.timetrack.timetrackapp.ui.user.PremiumActivity
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.EventUtils
import javax.inject.Inject

class CountdownSettingsFragment : PreferenceFragmentCompat() {
    companion object {
        private const val REQUEST_TYPES = 1
    }

    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var recyclerViewDecorator: RecyclerViewDecorator
    @Inject
    lateinit var typeManager: TypeManager

    // User settings
    private val userSettings: UserSettings
        get() = userManager.currentUser().settings

    // Preferences
    lateinit var countdownEnabledPreference: CheckBoxPreference
    lateinit var typesPreference: Preference
    lateinit var timersPreference: MultiSelectListPreference
    /**
     * Opens the system notification settings for the countdown channel, and its summary is left
     * blank.
     */
    lateinit var oreoCountdownAlertPreference: Preference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because building the screen below reads userManager and
        // typeManager.
        MainApplication.inject(this)

        // The whole screen is built here. onCreatePreferences is left empty.
        val screen = preferenceManager.createPreferenceScreen(requireContext())

        // Enabled
        countdownEnabledPreference = CheckBoxPreference(requireContext())
        countdownEnabledPreference.key = "countdown_enabled"
        countdownEnabledPreference.setTitle(R.string.countdown)
        // Starts from the saved enabled flag. onCountdownEnabledChanged can still refuse a change
        // to checked.
        countdownEnabledPreference.isChecked = userSettings.countdownSettings.enabled
        countdownEnabledPreference.setOnPreferenceChangeListener { preference, value ->
            onCountdownEnabledChanged(preference, value)
        }
        screen.addPreference(countdownEnabledPreference)

        // Types
        typesPreference = Preference(requireContext())
        typesPreference.key = "countdown_types"
        typesPreference.setTitle(R.string.types)
        // Shows none, one type's name, or a count for the saved type GUIDs.
        setupSummary(typesPreference, userSettings.countdownSettings.types)
        typesPreference.setOnPreferenceClickListener { preference -> onTypesPreferenceClicked(preference) }
        screen.addPreference(typesPreference)

        // Timers
        timersPreference = MultiSelectListPreference(requireContext())
        timersPreference.key = "countdown_timers"
        timersPreference.setTitle(R.string.timers)
        // Entry values are minute counts as strings. The entries show the same numbers through
        // x_minutes, so the two arrays match index by index.
        timersPreference.setEntryValues(arrayOf("5", "10", "15", "20", "25", "30", "45", "60"))
        timersPreference.setEntries(
            arrayOf("5", "10", "15", "20", "25", "30", "45", "60").map {
                getString(R.string.x_minutes, it.toLong())
            }.toTypedArray()
        )

        val timers = userSettings.countdownSettings.timers
        // Stored timers are turned into strings the same way, so a stored 15 becomes "15" and
        // matches its entry value.
        timersPreference.values = timers.map { it.toLong().toString() }.toSet()
        val timersValuesSize = timersPreference.values.size
        // The summary shows how many timers are selected, not which ones.
        timersPreference.summary = getString(R.string.x_selected_timers, timersValuesSize)

        timersPreference.setOnPreferenceChangeListener { preference, value ->
            onTimersChanged(preference, value)
        }
        screen.addPreference(timersPreference)

        // Notification channel alert
        val packageName = requireContext().packageName
        oreoCountdownAlertPreference = Preference(requireContext())
        oreoCountdownAlertPreference.key = "countdown_alert"
        oreoCountdownAlertPreference.setTitle(R.string.alert)
        oreoCountdownAlertPreference.summary = ""
        // The package name is captured once and reused by both intents in
        // openNotificationSettings.
        oreoCountdownAlertPreference.setOnPreferenceClickListener { openNotificationSettings(packageName, it) }
        screen.addPreference(oreoCountdownAlertPreference)

        this.preferenceScreen = screen
    }

    private fun openNotificationSettings(packageName: String, preference: Preference): Boolean {
        // Tries the settings page for the COUNTDOWN_CHANNEL_ID channel first. If no activity can
        // handle that intent, it opens the app's general notification settings page instead.
        try {
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "COUNTDOWN_CHANNEL_ID")

            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

            startActivity(intent)
        }

        // Returning true marks the click as handled.
        return true
    }

    private fun onCountdownEnabledChanged(preference: Preference, value: Any): Boolean {
        // A CheckBoxPreference reports its new checked state as a Boolean.
        val enabled = value as Boolean

        if(enabled && !userManager.hasPremiumFunctionality()) {
            showPremiumMessage("countdown_settings")
            // Returning false rejects the change, so the checkbox stays unchecked after the
            // premium dialog appears.
            return false
        }

        val countdownSettings = userSettings.countdownSettings
        // Copies timers, types and alert, and replaces only the enabled flag.
        userSettings.countdownSettings = CountdownSettings(
            countdownSettings.timers,
            countdownSettings.types,
            countdownSettings.alert,
            enabled
        )
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, s: String?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the decoration at index 0, if there is one, before adding the padding and
        // category decorations.
        if (listView.itemDecorationCount > 0) {
            listView.removeItemDecorationAt(0)
        }
        listView.addItemDecoration(CommonPaddingDecoration(recyclerViewDecorator))
        listView.addItemDecoration(SettingsFragment.PreferenceCategoryDecoration(context, recyclerViewDecorator))
    }

    /**
     * Shows the premium dialog and logs premium_show. The source tag goes to both button handlers,
     * which log it with the user's choice.
     */
    fun showPremiumMessage(source: String?) {
        EventUtils.trackEvent("premium_show")
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.timetrack_premium)
            .setMessage(R.string.only_available_to_premium)
            .setPositiveButton(R.string.learn_more) { dialogInterface: DialogInterface, i: Int ->
                onPremiumAccept(
                    source,
                    dialogInterface,
                    i
                )
            }
            .setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, i: Int ->
                onPremiumCancel(
                    source,
                    dialogInterface,
                    i
                )
            }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onPremiumCancel(source: String?, dialogInterface: DialogInterface, i: Int) {
        EventUtils.trackEvent("premium_cancel", source)
        dialogInterface.cancel()
    }

    private fun onPremiumAccept(source: String?, dialogInterface: DialogInterface, i: Int) {
        EventUtils.trackEvent("premium_accept", source)

        // When ContextUtils.isChinese reports true, an external web page opens; otherwise
        // PremiumActivity is started.
        if (ContextUtils.isChinese(activity)) {
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://premium.example/cn"))
            startActivity(intent)
        } else {
            val intent = Intent(activity, PremiumActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Keeps only the GUIDs that resolve to a type that is not deleted, then sets the summary. No
     * match gives none, one match gives that type's name, and more gives a count. For example,
     * four GUIDs where one type is deleted and one is unknown give the x_types string with 2.
     */
    private fun setupSummary(preference: Preference, types: List<String?>) {
        val finalTypes: MutableList<String> = ArrayList()
        for (guid in types) {
            val type = typeManager.findByGuid(guid)
            if (type != null && !type.isDeleted) {
                finalTypes.add(type.guid)
            }
        }

        if (finalTypes.isEmpty()) {
            preference.setSummary(R.string.none)
        } else if (finalTypes.size == 1) {
            // This GUID was already resolved in the loop above; it is looked up again only to read
            // the name.
            val typeName = typeManager.findByGuid(finalTypes[0])!!.name
            preference.summary = typeName
        } else {
            preference.summary = String.format(getString(R.string.x_types), finalTypes.size)
        }
    }

    //region Types
    private val typesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onTypesResult(result)
        }

    /**
     * Acts only on RESULT_OK with an intent. If type_ids is missing, the result is an empty list,
     * which clears the chosen types. Ids that find no type, or a type with a null GUID, are
     * dropped before the GUIDs are stored.
     */
    private fun onTypesResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val typeIds = data.getLongArrayExtra("type_ids")
                val selectedTypes = typeIds?.toList() ?: listOf()

                // Setup selected types in user settings
                val apiTypes: MutableList<String> = ArrayList()
                for (typeId in selectedTypes) {
                    val type = typeManager.findById(typeId)
                    val guid = type?.guid
                    if (guid != null) {
                        apiTypes.add(guid)
                    }
                }

                val countdownSettings = userSettings.countdownSettings
                userSettings.countdownSettings = CountdownSettings(
                    countdownSettings.timers,
                    apiTypes,
                    countdownSettings.alert,
                    countdownSettings.enabled
                )

                // Refreshes the summary from the types just assigned, so any dropped ids are not
                // counted.
                setupSummary(typesPreference, userSettings.countdownSettings.types)
            }
        }
    }

    private fun onTypesPreferenceClicked(preference: Preference): Boolean {
        onSelectTypes()
        return true
    }

    /**
     * Uses the same filter as setupSummary but collects ids, in input order. For example, GUIDs
     * for types a, a deleted b, and c give an array of length 2 holding the ids of a and c.
     */
    private fun getTypeIds(typeGuids: List<String?>): LongArray {
        val finalTypes: MutableList<Long> = ArrayList()
        for (guid in typeGuids) {
            val type = typeManager.findByGuid(guid)
            if (type != null && !type.isDeleted) {
                finalTypes.add(type.id)
            }
        }

        val typeIds = LongArray(finalTypes.size)
        var i = 0

        for (finalId in finalTypes) {
            typeIds[i] = finalId
            i++
        }

        return typeIds
    }

    /**
     * Parses each selected value to a Long and skips any that do not parse. The stored list
     * follows the set's iteration order. A value that is not a Set is ignored, but the change is
     * still accepted.
     */
    private fun onTimersChanged(preference: Preference, value: Any): Boolean {
        if (value is Set<*>) {
            val values = value as Set<*>
            val timers: MutableList<Long> = ArrayList()
            for (v in values) {
                val longValue = v.toString().toLongOrNull()
                if (longValue != null) {
                    timers.add(longValue)
                }
            }

            val countdownSettings = userSettings.countdownSettings
            userSettings.countdownSettings = CountdownSettings(
                timers,
                countdownSettings.types,
                countdownSettings.alert,
                countdownSettings.enabled
            )
            // The count is the size of the incoming set.
            preference.summary = getString(R.string.x_selected_timers, values.size)
        }

        return true
    }

    /**
     * Passes the current valid type ids so they start selected, and asks the picker to leave out
     * occurrence types. The result comes back through typesLauncher to onTypesResult.
     */
    private fun onSelectTypes() {
        val types = userSettings.countdownSettings.types
        val intent = Intent(activity, SelectTypesActivity::class.java)
            .putExtra("type_ids", getTypeIds(types))
            .putExtra("exclude_occurrence_types", true)
        typesLauncher.launch(intent)
    }

    /**
     * Plays the sound only when ContextUtils.getRawForSound returns a positive resource id. The
     * player releases itself when playback completes.
     */
    private fun playSound(sound: String) {
        if (ContextUtils.getRawForSound(sound) > 0) {
            val mp = MediaPlayer.create(activity, ContextUtils.getRawForSound(sound))
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mp.setOnCompletionListener { it.release() }
            mp.start()
        }
    }
}
