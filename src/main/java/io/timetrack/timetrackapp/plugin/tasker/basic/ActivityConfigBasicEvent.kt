/*
 * Configuration activity for the basic Tasker event, which takes no input. onCreate at once calls
 * finishForTasker on a new BasicEventHelper built around this activity, exposing the application
 * context.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import android.app.Activity
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigNoInput

class ActivityConfigBasicEvent : Activity(), TaskerPluginConfigNoInput {
    override val context get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BasicEventHelper(this).finishForTasker()
    }
}
