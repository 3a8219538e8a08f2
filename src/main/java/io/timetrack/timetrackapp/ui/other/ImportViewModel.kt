/*
 * Runs the two import stages on the executor and reports each outcome through a callback on that
 * executor's thread. The load stage detects the file's charset and passes a reader to
 * ImportManager.readCsv. The import stage calls continueImport. All state lives in importManager,
 * so load must finish before import, and the count getters reflect the most recent stage.
 */
package io.timetrack.timetrackapp.ui.other

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import io.timetrack.timetrackapp.core.managers.ImportManager
import io.timetrack.timetrackapp.core.managers.ImportParseException
import java.io.BufferedReader
import java.nio.charset.Charset
import java.util.concurrent.Executor
import org.mozilla.universalchardet.UniversalDetector
import org.slf4j.LoggerFactory

class ImportViewModel(
    val importManager: ImportManager,
    val context: Context,
    val executor: Executor
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(ImportViewModel::class.java)
    }

    /**
     * On success, this reports the entity count read from importManager after continueImport. Any
     * exception becomes an Error carrying its message, or "Unknown" when the message is null.
     */
    private fun runImport(function: (Result<Int>) -> Unit) {
        try {
            importManager.continueImport()
            function.invoke(Result.Success(importManager.getNumberOfEntities()))
        } catch (e: Exception) {
            LOG.error("Error during import: $e", e)
            function.invoke(Result.Error(e.message?:"Unknown"))
        }
    }

    fun loadFile(resolver: ContentResolver, uri: Uri, function: (Result<Int>) -> Unit) {
        try {
            // The file is opened twice: once to detect the charset, once to parse it
            val stream = resolver.openInputStream(uri) ?: return
            // The use block closes the first stream once detection ends. An exception from the
            // detector or from Charset.forName is caught by the generic handler below.
            val charset: Charset = stream.use { Charset.forName(UniversalDetector.detectCharset(it)) }
            val inputStream = resolver.openInputStream(uri) ?: return
            val reader: BufferedReader = inputStream.bufferedReader(charset)
            // The reader and its stream are closed whether readCsv returns or throws.
            reader.use {
                importManager.readCsv(it)
            }
            // The 1 is a fixed marker of success. The actual counts are read separately through
            // numberOfEntities and numberOfSkipped.
            function.invoke(Result.Success(1))
        } catch (e: ImportParseException) {
            LOG.error("Error during import: ${e.getTextToParse()}", e)
            // For parse failures, the callback gets the text that failed to parse instead of the
            // exception message.
            function.invoke(Result.Error(e.getTextToParse()))
        } catch (e: Exception) {
            LOG.error("Error during import: $e", e)
            function.invoke(Result.Error(e.message?:"Unknown"))
        }
    }

    fun import(callback: (Result<Int>) -> Unit) {
        // Returns at once, and the callback fires later from the executor.
        executor.execute {
            runImport(callback)
        }
    }

    fun load(contentResolver: ContentResolver, uri: Uri, callback: (Result<Int>) -> Unit) {
        executor.execute {
            loadFile(contentResolver, uri, callback)
        }
    }

    fun numberOfEntities(): Int {
        return importManager.getNumberOfEntities()
    }
    fun numberOfSkipped(): Int {
        return importManager.getSkipped()
    }

}
