/*
 * Runs backup and restore jobs on an injected executor and reports each result through a callback.
 * The callback is invoked on the executor's thread, not the caller's, so callers must switch
 * threads before touching views. A backup delegates to BackupRestoreManager and treats a null file
 * as a failure. A restore picks its handler from the file name's suffix. Every exception is caught
 * and turned into an error result carrying its message.
 */
package io.timetrack.timetrackapp.ui.other

import android.content.ContentResolver
import android.net.Uri
import io.timetrack.timetrackapp.core.BackupManager
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.Executor
import org.slf4j.LoggerFactory

class BackupViewModel(
    val backupManager: BackupManager,
    val backupRestoreManager: BackupRestoreManager,
    val executor: Executor,
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(BackupViewModel::class.java)
    }

    /**
     * Returns at once; the callback later receives the created file or an error.
     */
    fun backup(externalRoot: File, callback: (Result<File>) -> Unit) {
        executor.execute { runBackup(this, externalRoot, callback) }
    }

    fun restore(contentResolver: ContentResolver, uri: Uri, fileName: String, callback: (Result<Int>) -> Unit) {
        executor.execute { runRestore(contentResolver, uri, fileName, this, callback) }
    }

    private fun runBackup(model: BackupViewModel, file: File, function: (Result<File>) -> Unit) {
        try {
            // A null result is reported as an error that points at storage permission.
            val backup = model.backupRestoreManager.backup(file)
            if (backup != null) {
                function(Result.Success(backup))
            } else {
                function(Result.Error("Cannot create backup. Check application has storage permission"))
            }
        } catch (e: Exception) {
            LOG.error("Error during backup", e)
            // An exception without a message is reported as "Unknown".
            function(Result.Error(e.message ?: "Unknown"))
        }
    }

    private fun runRestore(
        contentResolver: ContentResolver,
        uri: Uri,
        fileName: String,
        model: BackupViewModel,
        function: (Result<Int>) -> Unit,
    ) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            if (inputStream != null) {
                // `use` closes the stream after any branch, including when a restore throws.
                inputStream.use {
                    // ttbkp files are read as text through a reader using the platform default
                    // charset, while atl2bkp files go to BackupManager as raw bytes. The success
                    // value, 1 or 2, records which format was restored.
                    if (fileName.endsWith("ttbkp")) {
                        LOG.info("Restoring ttbkp backup")
                        model.backupRestoreManager.restore(BufferedReader(InputStreamReader(inputStream)))
                        function(Result.Success(1))
                    } else if (fileName.endsWith("atl2bkp")) {
                        LOG.info("Restoring atl2bkp backup")
                        model.backupManager.restoreBackup(inputStream)
                        function(Result.Success(2))
                    } else {
                        LOG.error("Unsupported backup file $fileName")
                        function(Result.Error("Unsupported backup file"))
                    }
                }
            } else {
                LOG.error("Input stream is null for $fileName")
                function(Result.Error("Input stream is null"))
            }
        } catch (e: Exception) {
            // This also catches failures from openInputStream, such as an unreadable URI.
            LOG.error("Error during restore", e)
            function(Result.Error(e.message ?: "Unknown"))
        }
    }
}
