/*
 * Extension that shows a dialog with a title, a message and a single OK button that dismisses it.
 */
package io.timetrack.timetrackapp.plugin.tasker

import android.app.Activity
import android.app.AlertDialog

fun Activity.alert(title: String, message: String) {
    AlertDialog.Builder(this).create().apply {
        setTitle(title)
        setMessage(message)
        setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, _ ->
            dialog.dismiss()
        }
        show()
    }
}
