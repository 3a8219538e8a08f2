/*
 * Shows the backup screen and runs backup and restore through a BackupViewModel that does the work
 * on the injected executor. Creating a backup asks for storage permission below Android 13, writes
 * a file into app-specific external storage, then hands it to a send chooser through FileProvider.
 * Restoring is allowed only for an offline user: the user picks a document, its display name must
 * end in ttbkp or atl2bkp, and a confirmation dialog comes before the restore runs. While either
 * job runs, the buttons are hidden and a progress view is shown; each callback switches back to
 * the UI thread before touching views.
 */
package io.timetrack.timetrackapp.ui.other

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import butterknife.ButterKnife
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.BackupManager
import io.timetrack.timetrackapp.core.managers.backup.BackupRestoreManager
import io.timetrack.timetrackapp.databinding.BackupBinding
import io.timetrack.timetrackapp.ui.common.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import org.slf4j.LoggerFactory

class BackupActivity : BaseActivity() {

    @Inject
    lateinit var backupManager: BackupManager

    @Inject
    lateinit var backupRestoreManager: BackupRestoreManager

    @Inject
    lateinit var executor: Executor

    private lateinit var binding: BackupBinding

    lateinit var viewModel: BackupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BackupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        ButterKnife.bind(this)

        // The view model is built from the injected fields, so this must come after injection. The
        // click listeners are wired only after it exists, which keeps clicks from reaching a
        // missing view model.
        viewModel = BackupViewModel(backupManager, backupRestoreManager, executor)
        binding.createBackup.setOnClickListener { onCreateBackupClicked(this, it) }
        binding.restoreBackup.setOnClickListener { onRestoreBackupClicked(this, it) }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(BackupActivity::class.java)
    }

    /**
     * Below API 33 (TIRAMISU) Dexter checks WRITE_EXTERNAL_STORAGE first; on API 33 and above the
     * backup starts at once.
     */
    private fun onCreateBackupClicked(activity: BackupActivity, view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(activity).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(
                object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        activity.backup()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        // The backup goes to app-specific storage, so it still runs.
                        LOG.error("Permission denied")
                        activity.backup()
                    }

                    // No explanation is shown; the request simply continues to the system dialog.
                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken,
                    ) {
                        token.continuePermissionRequest()
                    }
                }
            ).check()
        } else {
            activity.backup()
        }
    }

    /**
     * Restore is offered only when the current user is offline; otherwise the user is told to turn
     * off cloud sync first.
     */
    private fun onRestoreBackupClicked(activity: BackupActivity, view: View) {
        if (userManager.currentUser().isOffline) {
            openFile()
        } else {
            activity.showWarning(getString(R.string.disable_cloud_sync_first))
        }
    }

    /**
     * Needs the app-specific external files directory, which can be null when shared storage is
     * unavailable; in that case only a toast is shown and no progress appears.
     */
    fun backup() {
        val root = getExternalFilesDir(null)
        if (root == null) {
            Toast.makeText(this, "Storage is not available", Toast.LENGTH_LONG).show()
            return
        }
        showProgress(getString(R.string.backup_progress))
        // The callback runs on the executor's thread, so every view change and the chooser launch
        // are posted with runOnUiThread.
        viewModel.backup(root) { result ->
            runOnUiThread {
                hideProgress()
                when (result) {
                    is Result.Success -> {
                        // The subject is "backup-" plus the current time in the dd-MMM-yyyy_HH_mm
                        // pattern, followed by ".ttbkp".
                        val dateFormatter = SimpleDateFormat("dd-MMM-yyyy_HH_mm")
                        val dateString = String.format("backup-%s", dateFormatter.format(Date()))
                        val emailIntent = Intent(Intent.ACTION_SEND)
                        emailIntent.setType("message/rfc822")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>())
                            .putExtra(Intent.EXTRA_SUBJECT, "$dateString.ttbkp")
                            .putExtra(Intent.EXTRA_TEXT, "timetrack.io backup file attachment")
                            .putExtra(
                                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                    this,
                                    applicationContext.packageName + ".provider",
                                    result.data
                                )
                            )
                        startActivity(Intent.createChooser(emailIntent, "Save backup"))
                    }

                    is Result.Error -> showWarning("Error while create backup: ${result.message}")
                }
            }
        }
    }

    /**
     * Progress text is set here only; hideProgress leaves it in place, and the next showProgress
     * overwrites it.
     */
    private fun showProgress(text: String) {
        binding.backupRestoreButtons.visibility = View.GONE
        binding.backupRestoreProgress.visibility = View.VISIBLE
        binding.backupRestoreProgressText.text = text
    }

    private fun hideProgress() {
        binding.backupRestoreButtons.visibility = View.VISIBLE
        binding.backupRestoreProgress.visibility = View.GONE
    }

    private fun restore(uri: Uri, fileName: String) {
        showProgress(getString(R.string.restore_progress))
        // On success nothing happens beyond hiding the progress view; only errors produce a
        // message.
        viewModel.restore(contentResolver, uri, fileName) { result ->
            runOnUiThread {
                hideProgress()
                when (result) {
                    is Result.Success -> {}
                    is Result.Error -> showWarning("Error during restore: ${result.message}")
                }
            }
        }
    }

    /**
     * The request code 5 must match the branch in onActivityResult. CATEGORY_OPENABLE limits the
     * picker to documents that can be opened as a stream, and a failure to launch is only logged.
     */
    private fun openFile() {
        val chooseFile = Intent().setType("*/*")
        try {
            val intent = chooseFile.setAction(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, 5)
        } catch (e: Exception) {
            LOG.error("Error while choosing file for restore", e)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Cancelled picks and results without an intent are ignored.
        if (resultCode == Activity.RESULT_OK) {
            resultData?.let {
                val uri = resultData.data!!
                when (requestCode) {
                    5 -> {
                        val fileName = getFileName(uri)
                        // Names with any other ending are dropped without a message, and the
                        // restore runs only after the user presses Yes in the warning dialog.
                        if (fileName.endsWith("ttbkp") || fileName.endsWith("atl2bkp")) {
                            AlertDialog.Builder(this).apply {
                                setTitle(R.string.warning)
                                setMessage(R.string.restore_backup_warning)
                                setPositiveButton(R.string.yes) { _, _ -> restore(uri, fileName) }
                                setNegativeButton(R.string.no, null)
                            }.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row of the provider's query. When the cursor is null or
     * empty, the result is an empty name, which matches neither accepted suffix.
     */
    private fun getFileName(uri: Uri): String {
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        var fileName = ""
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                fileName = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        return fileName
    }
}
