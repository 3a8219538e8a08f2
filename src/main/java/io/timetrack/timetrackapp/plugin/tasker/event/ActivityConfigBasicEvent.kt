/*
 * Configuration screen for the basic event, which takes no input. It finishes at once on creation
 * and hands back through BasicEventHelper.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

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
