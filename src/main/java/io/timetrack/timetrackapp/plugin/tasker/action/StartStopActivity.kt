/*
 * Configuration screen for a Tasker action that starts, stops or pauses activity records: the user
 * picks a type, an action and an optional comment. getInputForTasker packs this screen state into
 * a StartStopInput, and assignFromInput restores it. Both the submit button and the back key go
 * through StartStopHelper, whose check rejects a missing type. The type and the action are shared
 * state: the two pickers change them, and the rows on screen display them.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.fenvolia.taskerpluginlibrary.SimpleResultError
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.plugin.tasker.alert
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.SelectTypeDialogFragment
import io.timetrack.timetrackapp.utils.ImageUtils

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StartStopActivity : BaseActivity(), TaskerPluginConfig<StartStopInput>, SelectTypeDialogFragment.SelectTypeDialogFragmentListener {

    /**
     * Created on first use, with this activity as the config the helper reads input from and
     * writes it back to.
     */
    protected val taskerHelper by lazy { getNewHelper(this) }

    @Inject
    lateinit var activityTypeService: TypeManager

    @BindView(R.id.submit) lateinit var submitButton: Button
    @BindView(R.id.type_row) lateinit var selectType: LinearLayout
    @BindView(R.id.type_tv) lateinit var typeTextView: TextView
    @BindView(R.id.type_image_tv) lateinit var typeImageView: ImageView
    @BindView(R.id.comment_et) lateinit var commentTextView: EditText
    @BindView(R.id.action_row) lateinit var selectAction: LinearLayout
    @BindView(R.id.action_tv) lateinit var actionTextView: TextView

    /**
     * Stays null until the user picks a type or a stored input names one that is found; while it
     * is null, getInputForTasker sends typeId 0.
     */
    private var type: Type? = null
    private var action: StartStopAction = StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING
    /**
     * Display labels for each action, filled in onCreate. The action picker and updateAction both
     * read them here, so an action with no entry shows an empty label.
     */
    private var actionDescription = HashMap<StartStopAction, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_start_stop)

        val view = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(view)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)



        actionDescription.clear()
        actionDescription[StartStopAction.ACTION_VALUE_START] = "Start"
        actionDescription[StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING] = "Stop running and start"
        actionDescription[StartStopAction.ACTION_VALUE_START_AND_PAUSE_RUNNING] = "Pause running and start"
        actionDescription[StartStopAction.ACTION_VALUE_START_OR_RESUME] = "Start or resume"
        actionDescription[StartStopAction.ACTION_VALUE_STOP] = "Stop if running"
        actionDescription[StartStopAction.ACTION_VALUE_PAUSE] = "Pause if running"
        actionDescription[StartStopAction.ACTION_VALUE_START_POMODORO] = "Start pomodoro"
        actionDescription[StartStopAction.ACTION_VALUE_START_BREAK] = "Start break"

        ButterKnife.bind(this)

        selectType.setOnClickListener {
            onSelectType()
        }

        selectAction.setOnClickListener {
            // The choice list is rebuilt each time the row is tapped. Six actions are always
            // offered. Start pomodoro is added if the chosen type's guid is in the user's pomodoro
            // types; otherwise start break is added if the guid is in the break types. Either is
            // added only while pomodoro mode is on.
            val availableActions = mutableListOf<StartStopAction>()
            val actionNames = mutableListOf<String?>()
            availableActions.add(StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING)
            availableActions.add(StartStopAction.ACTION_VALUE_START_AND_PAUSE_RUNNING)
            availableActions.add(StartStopAction.ACTION_VALUE_START)
            availableActions.add(StartStopAction.ACTION_VALUE_START_OR_RESUME)
            availableActions.add(StartStopAction.ACTION_VALUE_STOP)
            availableActions.add(StartStopAction.ACTION_VALUE_PAUSE)

            val user = userManager.currentUser()
            if (type != null && user != null && user.settings.isPomodoroMode) {
                if (user.pomodoroSettings.pomodoroTypes.contains(type!!.guid)) {
                    availableActions.add(StartStopAction.ACTION_VALUE_START_POMODORO)
                } else if (user.pomodoroSettings.breakTypes.contains(type!!.guid)) {
                    availableActions.add(StartStopAction.ACTION_VALUE_START_BREAK)
                }
            }

            availableActions.forEach {
                actionNames.add(actionDescription[it])
            }

            // If the current action is not in this list, for example a restored break action while
            // no type is set, indexOf gives -1 and the first item is highlighted instead.
            val currentSelected = availableActions.indexOf(action)

            AlertDialog.Builder(this)
                    .setTitle(R.string.select_action)
                    .setSingleChoiceItems(actionNames.toTypedArray<CharSequence?>(), if (currentSelected < 0) 0 else currentSelected) { dialog, which ->
                        action = availableActions[which]
                        updateAction()
                        dialog.dismiss()
                    }
                    .show()

        }

        // Runs after ButterKnife.bind and after the label map is filled, so any call back into
        // this activity finds the views and labels ready.
        taskerHelper.onCreate()

        // Without a type, the warning is shown here directly. With a type, the helper's
        // onBackPressed takes over, the same path the back key uses.
        submitButton.setOnClickListener {
            if (type != null) {
                taskerHelper.onBackPressed()
            } else {
                displayTypeRequiredError()
            }
        }
    }

    private fun displayTypeRequiredError() {
        alert("Warning", "Type is required field")
    }

    /**
     * Only the first press of the back key is handled, not auto-repeats, and it goes through the
     * helper. An error result, which isInputValid gives when typeId is 0, shows the warning.
     * result.success is returned as whether the key was consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val result = taskerHelper.onBackPressed()
            if (result is SimpleResultError) {
                displayTypeRequiredError()
            }
            return result.success
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * It only logs and does not call super, so the default back handling does not close the
     * screen; the back key is handled in onKeyDown instead.
     */
    override fun onBackPressed() {
        logger.trace("tasker superClass onbackpressed")
    }

    private fun onSelectType() {
        val typeSelectionDialogFragment = SelectTypeDialogFragment()
        typeSelectionDialogFragment.show(supportFragmentManager, "select_type")
    }

    private fun updateAction() {
        actionTextView.text = actionDescription[action]
    }

    /**
     * Shows the chosen type's name and icon. In pomodoro mode it also drops a pomodoro or break
     * action that the new type does not allow. For example, if START_BREAK is set and the user
     * picks a type that is not in breakTypes, action falls back to START_AND_STOP_RUNNING and its
     * label is redrawn.
     */
    private fun updateType() {
        if (type != null) {
            val type = type
            if (type != null) {
                typeTextView.text = type.name
                val image = ImageUtils.getTypeImage(this, type)
                typeImageView.visibility = View.VISIBLE
                typeImageView.setImageDrawable(image)
                val user = userManager.currentUser()
                if (user != null) {
                    if (user.settings.isPomodoroMode) {
                        if (StartStopAction.ACTION_VALUE_START_POMODORO == action && !user.pomodoroSettings.pomodoroTypes.contains(type.guid)) {
                            action = StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING
                            logger.debug("Changed action to default because current type doesn't support pomodoro")
                        } else if (StartStopAction.ACTION_VALUE_START_BREAK == action && !user.pomodoroSettings.breakTypes.contains(type.guid)) {
                            action = StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING
                            logger.debug("Changed action to default because current type doesn't support breaks")
                        }
                        updateAction()
                    }
                }
            }
        } else {
            // With no type, the icon is hidden and the select-type prompt is shown.
            typeImageView.visibility = View.GONE
            typeTextView.setText(R.string.select_type)
        }
    }

    override val context: Context
        get() = applicationContext

    /**
     * Reads the live screen state. A missing type becomes typeId 0, and the action is stored as
     * its enum ordinal.
     */
    override fun getInputForTasker(): TaskerInput<StartStopInput> {

        return TaskerInput(StartStopInput(
                typeId = this.type?.id ?: 0,
                comment = commentTextView.text.toString(),
                action = action.ordinal
        ))
    }

    override fun assignFromInput(input: TaskerInput<StartStopInput>) {
        val startStopInput = input.regular
        // The label is reset to the prompt first. A positive typeId makes the icon visible, and
        // the type, icon and name are filled only when the lookup finds the type. A typeId of 0
        // hides the icon.
        typeTextView.setText(getString(R.string.select_type))
        if (startStopInput.typeId > 0) {
            typeImageView.visibility = View.VISIBLE
            val typeFromDb = activityTypeService.findById(startStopInput.typeId)
            if (typeFromDb != null) {
                type = typeFromDb
                typeImageView.setImageDrawable(ImageUtils.getTypeImage(context, type))
                typeTextView.text = type!!.name
            }
        } else {
            typeImageView.visibility = View.GONE
        }

        commentTextView.setText(startStopInput.comment)

        // The stored ordinal is mapped back by its position in StartStopAction.values(), so it
        // relies on the enum keeping the order it had when the input was saved.
        action = StartStopAction.values()[startStopInput.action]
        actionTextView.text = actionDescription[action]
    }

    fun getNewHelper(config: TaskerPluginConfig<StartStopInput>): StartStopHelper {
        return StartStopHelper(config)
    }

    override fun onCreateType(parentId: Long?) {
        TODO("Not yet implemented")
    }

    /**
     * Callback from SelectTypeDialogFragment. It stores the choice, then updateType refreshes the
     * type row and, in pomodoro mode, the action.
     */
    override fun didSelectType(type: Type?, pomodoro: Boolean) {
        this.type = type
        updateType()
    }


    companion object {

        private val logger: Logger = LoggerFactory.getLogger(StartStopActivity::class.java)
    }


}
