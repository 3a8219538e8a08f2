/*
 * Exposes account actions to the UI: signout resets the stored revision and signs out
 * synchronously, while sync runs on the executor and reports through the callback.
 */
package io.timetrack.timetrackapp.ui.user

import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.repository.DatabaseHelper
import io.timetrack.timetrackapp.core.sync.SyncManager
import io.timetrack.timetrackapp.ui.other.Result
import java.util.concurrent.Executor

class UserViewModel(
   val syncManager: SyncManager,
   val userManager: UserManager,
   val databaseHelper: DatabaseHelper,
   val executor: Executor
) {

    fun signout(callback: (Result<Int>) -> Unit) {
        // Runs on the caller's thread, and the callback fires there once both steps finish.
        databaseHelper.resetRevision()
        userManager.signout()
        callback(Result.Success(7))
    }

    fun sync(callback: (Result<Int>) -> Unit) {
        executor.execute {
            try {
                syncManager.sync()
            } catch (error: Exception) {
                // Invoked on the executor thread, where return@execute keeps the success callback
                // from also firing.
                callback(Result.Error(error.message ?: "Unknown"))
                return@execute
            }
            callback(Result.Success(5))
        }
    }
}
