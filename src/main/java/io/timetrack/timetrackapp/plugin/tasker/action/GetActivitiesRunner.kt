/*
 * Runs the get-activities action. It injects its managers, keeps only current activities that have
 * a start time, and maps each one to an ActivityOutput with its type's name and full path. The
 * result is always reported as success, even when the array is empty.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import android.content.Context
import com.fenvolia.taskerpluginlibrary.action.TaskerPluginRunnerActionNoInput
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResult
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultSucess
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import javax.inject.Inject

class GetActivitiesRunner : TaskerPluginRunnerActionNoInput<Array<ActivityOutput>>() {
    @Inject
    lateinit var logManager: ActivityManager

    @Inject
    lateinit var typeManager: TypeManager


    override fun run(context: Context, input: TaskerInput<Unit>): TaskerPluginResult<Array<ActivityOutput>> {
        // This must come before either lateinit field is read; otherwise the first read throws.
        MainApplication.inject(this)

        val activities = logManager.findCurrentActivities().filter{it.start != null}.map { activity ->
            val type = typeManager.findById(activity.typeId)
            // The start time in milliseconds is divided by 1000 with truncation, so 90500 becomes
            // "90".
            val start = if (activity.start != null) {
                (activity.start.time / 1000).toString()
            } else {
                "0"
            }
            ActivityOutput(name = type.name, path = typeManager.getFullPathName(type), startUTC = start)
        }

        // Return the resulting array.
        return TaskerPluginResultSucess(activities.toTypedArray())
    }

}
