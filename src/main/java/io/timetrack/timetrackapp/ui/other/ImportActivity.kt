/*
 * Lets the user pick a document, loads it as CSV through ImportViewModel on the injected executor,
 * asks for confirmation, and then runs the import. Control runs from the import button to
 * openFile, then the system picker, then onActivityResult with request code 5, then viewModel.load
 * and onLoadResult. Choosing Continue in that dialog leads to continueImport, viewModel.import and
 * onImportResult. Both result handlers are called on the executor's thread, so each moves its work
 * onto the UI thread with runOnUiThread. The loading overlay is shown before each background step
 * and hidden in the matching result handler.
 */
package io.timetrack.timetrackapp.ui.other

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ImportManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.databinding.ImportDataBinding
import io.timetrack.timetrackapp.ui.common.BaseActivity
import java.util.concurrent.Executor
import javax.inject.Inject
import org.slf4j.LoggerFactory

class ImportActivity : BaseActivity() {

    @Inject
    lateinit var importManager: ImportManager

    @Inject
    lateinit var executor: Executor

    @Inject
    lateinit var typeManager: TypeManager

    private lateinit var binding: ImportDataBinding
    /**
     * Assigned in onCreate from the injected importManager and executor, so it cannot be used
     * before onCreate has run.
     */
    lateinit var viewModel: ImportViewModel

    companion object {
        private val LOG = LoggerFactory.getLogger(ImportActivity::class.java)
    }

    fun onImportClick(view: View) {
        openFile()
    }

    private fun hideProgress(text: String) {
        binding.loading.loadingView.visibility = View.GONE
    }

    private fun showProgress(text: String) {
        binding.loading.loadingView.visibility = View.VISIBLE
    }

    /**
     * Reached only from the Continue button of the load dialog, so readCsv has already parsed the
     * file into importManager when this starts the second stage.
     */
    private fun continueImport() {
        showProgress("")
        viewModel.import {
            onImportResult(it)
        }

    }

    /**
     * Dialogs and view visibility must be changed on the main thread, and this callback arrives on
     * the executor thread. That is why everything here runs inside runOnUiThread.
     */
    fun onImportResult(result: Result<Int>) {
        runOnUiThread {
            hideProgress("")

            // The type argument is erased at runtime, so the check uses a star projection.
            if (result is Result.Success<*>) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.warning)
                builder.setMessage(R.string.import_done)
                builder.setNegativeButton(R.string.ok, null)
                builder.show()
            } else if (result is Result.Error) {
                showWarning("Error during import: ${result.message}")
            }
        }

    }

    fun onLoadResult(result: Result<Int>) {
        runOnUiThread {
            hideProgress("")
            if (result is Result.Success<*>) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.warning)
                // The two counts are read from importManager after readCsv has finished, and they
                // fill the two placeholders of import_warning.
                builder.setMessage(
                    getString(
                        R.string.import_warning,
                        viewModel.numberOfEntities(),
                        viewModel.numberOfSkipped()
                    )
                )
                // Only this button starts the import. OK just closes the dialog and leaves the
                // parsed data unimported.
                builder.setPositiveButton(R.string.continue_text) { _, _ ->
                    continueImport()
                }
                builder.setNegativeButton(R.string.ok, null)
                builder.show()
            } else if (result is Result.Error) {
                showWarning("Error during data load: ${result.message}")
            }
        }
    }

    private fun openFile() {
        val intent = Intent()
            .setType("*/*")
        try {
            intent.apply {
                action = Intent.ACTION_OPEN_DOCUMENT
                addCategory(Intent.CATEGORY_OPENABLE)
            }.also {
                // Request code 5 is handled in onActivityResult
                startActivityForResult(it, 5)
            }

        } catch (e: Exception) {
            // A failure to start the picker, such as having no app that handles the intent, is
            // only logged.
            LOG.error("Error: $e", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // A cancelled picker returns a result other than RESULT_OK, so nothing happens.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            val uri: Uri = resultData.data!!
            // 5 matches the request code passed to startActivityForResult in openFile.
            if (requestCode == 5) {
                showProgress("")
                viewModel.load(contentResolver, uri) { onLoadResult(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.import_data)

        binding = ImportDataBinding.inflate(layoutInflater)
        // The binding's root becomes the content view, so binding.* refers to the views actually
        // on screen.
        setContentView(binding.root)
        // The overlay stays hidden until a background step starts.
        binding.loading.loadingView.visibility = View.GONE

        setupToolbar()
        viewModel = ImportViewModel(importManager, this, executor)

        binding.importData.setOnClickListener(::onImportClick)

        binding.messageLayout.visibility = View.GONE

    }
}
