/*
 * Configures a start/stop event filter made of a type (or any type) and an event kind: ANY, START,
 * STOP, PAUSE or RESUME. Views are bound and the event labels are filled in onCreate before any
 * view update runs. The injected TypeManager turns stored type ids back into types. Saved input
 * comes in through assignFromInput, and user choices update the private type and event fields.
 * getInputForTasker packs those fields into a StartStopEventFilter, and the submit button finishes
 * through the StartStopEventHelper built from this activity.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment
import io.timetrack.timetrackapp.utils.ImageUtils

import javax.inject.Inject

class EventActivity : BaseActivity(), TaskerPluginConfig<StartStopEventFilter>, SelectTypeDialogFragment.SelectTypeDialogFragmentListener {

    @BindView(R.id.action_button)
    lateinit var submitButton: Button

    @BindView(R.id.event_type)
    lateinit var selectEvent: LinearLayout

    @BindView(R.id.event_type_textview)
    lateinit var selectEventTextView: TextView

    @BindView(R.id.type)
    lateinit var selectType: LinearLayout

    @BindView(R.id.type_icon)
    lateinit var typeImageView: ImageView

    @BindView(R.id.type_name)
    lateinit var typeTextView: TextView

    @Inject
    lateinit var typeManager: TypeManager

    /**
     * Null means any type; getInputForTasker then stores id 0 and an empty name.
     */
    private var type: Type? = null

    protected val taskerHelper: StartStopEventHelper by lazy { getNewHelper(this) }
    override val context: Context get() = applicationContext

    /**
     * Key into eventDescription; it stays ANY until input or the event dialog changes it.
     */
    private var event = "ANY"
    val selectTypeDialogFragment by lazy { SelectTypeDialogFragment() }
    /**
     * Maps event keys to localized labels; it is only filled in onCreate, so lookups before that
     * return null.
     */
    private var eventDescription = HashMap<String, String>()

    private fun onSelectType() {
        selectTypeDialogFragment.show(supportFragmentManager, "select_type")
    }

    private fun updateAction() {
        selectEventTextView.text = eventDescription[event]
    }

    /**
     * With no type it shows the select-type prompt in the name field.
     */
    private fun updateType() {
        if (type != null) {
            typeTextView.text = type?.name
            val typeImage = ImageUtils.getTypeImage(this, type)
            typeImageView.setImageDrawable(typeImage)

        } else {
            typeTextView.text = getString(R.string.select_type)
        }
    }

    /**
     * A typeId above 0 names a stored type, and an id that no longer resolves leaves the type row
     * as it was. An id of 0 or below means any type, shown with the any-type label and no icon.
     */
    override fun assignFromInput(input: TaskerInput<StartStopEventFilter>) {
        val extra = input.regular
        if (extra.typeId > 0) {
            val type = typeManager.findById(extra.typeId)
            if (type != null) {
                this.type = type
                val typeImage = ImageUtils.getTypeImage(context, type)
                typeImageView.setImageDrawable(typeImage)
                typeTextView.text = type.name
            }
        } else {
            typeTextView.text = getString(R.string.any_type)
            typeImageView.setImageDrawable(null)
        }
        // An eventId not in eventDescription gives a null label, but event still takes that id.
        selectEventTextView.text = eventDescription[extra.eventId]
        event = extra.eventId
    }

    override fun didSelectType(type: Type?, pomodoro: Boolean) {
        this.type = type
        updateType()
    }

    override fun onCreateType(parentId: Long?) {
        TODO("Not yet implemented")
    }

    /**
     * Example: with no type chosen and event STOP, this returns StartStopEventFilter(0, "",
     * "STOP").
     */
    override fun getInputForTasker(): TaskerInput<StartStopEventFilter> {
        return TaskerInput(StartStopEventFilter(type?.id ?: 0L, type?.name ?: "", event))
    }

    fun getNewHelper(config: TaskerPluginConfig<StartStopEventFilter>): StartStopEventHelper {
        return StartStopEventHelper(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasker_not_activity)

        ButterKnife.bind(this)

        eventDescription.clear()
        eventDescription["ANY"] = getString(R.string.any_event)
        eventDescription["START"] = getString(R.string.start)
        eventDescription["STOP"] = getString(R.string.stop)
        eventDescription["PAUSE"] = getString(R.string.pause)
        eventDescription["RESUME"] = getString(R.string.resume)

        updateAction()

        // Runs after binding and after filling eventDescription, so input restored through the
        // helper can update the views and look up labels.
        taskerHelper.onCreate()

        selectType.setOnClickListener { onSelectType() }

        selectEvent.setOnClickListener {
            val items = mutableListOf<String?>()

            // The order of keys fixes the dialog order, so the chosen index maps back to its key;
            // index 2, for example, is STOP.
            val keys = mutableListOf<String>()
            keys.add("ANY")
            keys.add("START")
            keys.add("STOP")
            keys.add("PAUSE")
            keys.add("RESUME")

            for (key in keys) {
                items.add(eventDescription[key])
            }

            // An event not among the keys falls back to index 0, ANY.
            val currentItemIdx = keys.indexOf(event).run { if (this < 0) 0 else this }

            MaterialDialog.Builder(this)
                .title(R.string.event)
                .items(items)
                .itemsCallbackSingleChoice(currentItemIdx) { _, _, which, _ ->
                    event = keys[which]
                    updateAction()
                    true
                }
                .show()
        }

        // Submitting goes through the helper's back handling, which finishes configuration with
        // the current input.
        submitButton.setOnClickListener {
            taskerHelper.onBackPressed()
        }
    }
}
