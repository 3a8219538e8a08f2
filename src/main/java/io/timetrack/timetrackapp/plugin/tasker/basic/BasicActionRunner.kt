/*
 * Runner for the basic Tasker action, which has no input or output. It queues a long toast reading
 * "Basic" and reports success at once.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fenvolia.taskerpluginlibrary.action.TaskerPluginRunnerActionNoOutputOrInput
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResult
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultSucess

class BasicActionRunner : TaskerPluginRunnerActionNoOutputOrInput() {
    override fun run(context: Context, input: TaskerInput<Unit>): TaskerPluginResult<Unit> {
        // Posting to the main looper lets the toast show no matter which thread run is called on.
        // Success is returned before the toast appears.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "Basic", Toast.LENGTH_LONG).show()
        }
        return TaskerPluginResultSucess()
    }
}
