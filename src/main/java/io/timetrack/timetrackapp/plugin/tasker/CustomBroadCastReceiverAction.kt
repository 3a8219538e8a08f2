/*
 * Routes plugin broadcasts: those whose bundle names a runner class go to the library's action
 * handling, and all others go to TaskerReceiver.
 */
package io.timetrack.timetrackapp.plugin.tasker

import android.content.Context
import android.content.Intent
import com.fenvolia.taskerpluginlibrary.action.BroadcastReceiverAction

class CustomBroadCastReceiverAction : BroadcastReceiverAction() {
    override fun onReceive(context: Context?, intent: Intent?) {
        var runnerClass = intent?.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")?.run {
            get("net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS")
        }
        // A null intent, a missing bundle or a missing runner key all end up here as null.
        if (runnerClass == null) {
            TaskerReceiver().onReceive(context, intent)
        } else {
            super.onReceive(context, intent)
        }
    }
}
