/*
 * Backs an about screen whose Compose content, built by AboutHelper, reports taps as action
 * strings that handleMenuAction turns into rating, a support email, diagnostic exports, a watch
 * log request, import, a privacy page or debug preference edits. The database and log exports
 * follow one path: stop unless external storage is mounted, ask for the legacy write permission
 * below API 33, copy the live files into app storage, pack them into a zip in filesDir with
 * copyFile and addToZip, then hand that zip to an email chooser through FileProvider. The watch
 * request runs asynchronously through the Wearable node and message clients and reports each
 * outcome with a toast. The only state kept between calls is aboutHelper and the export zips,
 * which each export rewrites under a fixed name.
 */
package io.timetrack.timetrackapp.ui.other.about

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.repository.DB
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.other.ImportActivity
import io.timetrack.timetrackapp.ui.other.RateMeMaybe
import io.timetrack.timetrackapp.ui.user.PremiumActivity
import io.timetrack.timetrackapp.utils.ContextUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AboutActivity : BaseActivity() {

    /**
     * Created once in onCreate from the layout's ComposeView; because the field is nullable, every
     * later call on it goes through a safe call.
     */
    private var aboutHelper: AboutHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setupToolbar()
        
        // requireNonNull throws a NullPointerException if activity_about has no compose_view,
        // before any helper is built.
        val composeView = findViewById<ComposeView>(R.id.compose_view)
        aboutHelper = AboutHelper(Objects.requireNonNull(composeView), this, this)
        aboutHelper?.refreshTheme()
        // Theme and click handler are set before setupContent, and updateData comes last with the
        // version label, the rate-entry visibility from showRateButton and a literal false.
        aboutHelper?.setOnItemClick { action -> handleMenuAction(this, action) }
        aboutHelper?.setupContent()
        aboutHelper?.updateData(versionName, showRateButton(), false)
    }

    /**
     * Dispatch is by exact string match on what AboutHelper emits; an unknown or misspelled action
     * matches no branch and is silently ignored, so a new menu item needs its string added here as
     * well.
     */
    private fun handleMenuAction(activity: AboutActivity, action: String) {
        when(action) {
            "rate_app" -> activity.rateApp()
            "send_logs" -> activity.sendLogFile()
            "send_db" -> activity.sendDbFile()
            "send_watch_logs" -> activity.requestWatchLogs()
            "import" -> activity.startActivity(Intent(activity, ImportActivity::class.java))
            "privacy_policy" -> activity.openPrivacyPolicy()
            "contact_support" -> activity.contactDevs()
            "debug_show_expired_dialog" -> activity.debugShowExpiredDialog()
            "debug_reset_expired_shown" -> activity.debugResetExpiredShown()
            "debug_set_was_premium" -> activity.debugSetWasPremium()
        }
    }
    
    /**
     * Builds the expired-premium dialog on demand: the positive button opens PremiumActivity and
     * the negative button only dismisses. It neither reads nor writes premium_expired_shown_for.
     */
    private fun debugShowExpiredDialog() {
        com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setTitle(R.string.premium_expired_title)
            .setMessage(R.string.premium_expired_message)
            .setPositiveButton(R.string.view_premium) { _, _ ->
                startActivity(Intent(this, PremiumActivity::class.java))
            }
            .setNegativeButton(R.string.later, null)
            .show()
    }
    
    /**
     * apply writes asynchronously, so the toast can appear before the removal reaches disk.
     */
    private fun debugResetExpiredShown() {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .remove("premium_expired_shown_for")
            .apply()
        android.widget.Toast.makeText(this, "premium_expired_shown_for reset", android.widget.Toast.LENGTH_SHORT).show()
    }
    
    /**
     * Forces was_premium_user to true through the same asynchronous apply; no action here sets it
     * back to false.
     */
    private fun debugSetWasPremium() {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("was_premium_user", true)
            .apply()
        android.widget.Toast.makeText(this, "was_premium_user set to true", android.widget.Toast.LENGTH_SHORT).show()
    }

    private fun contactDevs() {
        val version = versionName
        val device = Build.MANUFACTURER + " " + Build.MODEL
        // Device joins Build.MANUFACTURER and Build.MODEL with a space, and this line reads like
        // "Android 14 (API 34)"; both end the body after the version from versionName.
        val os = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"

        val send = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type steers the chooser toward email apps; EXTRA_EMAIL takes a String
        // array, hence the one-element array around CONTACT_EMAIL.
        send.type = "message/rfc822"
        send.putExtra(Intent.EXTRA_EMAIL, arrayOf(CONTACT_EMAIL))
        send.putExtra(Intent.EXTRA_SUBJECT, "aTimeLogger Pro support")
        send.putExtra(Intent.EXTRA_TEXT,
            "Hi! I use aTimeLogger Pro for Android.\n\n\n" +
                "---\n" +
                "App: " + version + "\n" +
                "Device: " + device + "\n" +
                "OS: " + os
        )
        startActivity(Intent.createChooser(send, "Send Email"))
    }

    /**
     * The mounted check gates the whole export: any other storage state ends with a toast and
     * nothing is prepared.
     */
    private fun sendDbFile() {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            Toast.makeText(this, "External storage problem", Toast.LENGTH_LONG).show()
        } else {
            // From API 33 (TIRAMISU) WRITE_EXTERNAL_STORAGE is not requested and the export starts
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                prepareAndSendDbFiles()
            } else {
                // Below API 33 the prompt goes through Dexter; grant and denial both call the same
                // export, so the answer only decides when it starts, not whether.
                Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            prepareAndSendDbFiles()
                        }
                        // The files go to internal storage, so a denial still prepares them.
                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            prepareAndSendDbFiles()
                        }
                        // When a rationale would be due, the request continues straight to the
                        // system prompt without showing any explanation.
                        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) { token.continuePermissionRequest() }
                    })
                    .check()
            }
        }
    }

    /**
     * Step order matters: the live database, -wal and -shm files are copied first, the zip is then
     * written from the copies, the copies are deleted, and only then is the chooser started. Any
     * exception ends in the catch block with a toast and no share.
     */
    private fun prepareAndSendDbFiles() {
        try {
            val internalDir = filesDir
            
            // 1. Create a zip file to hold all backup files
            val zipFile = File(internalDir, "timetrackio.db_backup.zip")
            
            // Get database paths
            val dbSource = File(DB.getPath())
            // Targets use fixed names in filesDir, so each export overwrites the previous copies,
            // and the zip is recreated from empty when its FileOutputStream opens.
            val dbTarget = File(internalDir, "timetrackio.db")
            val walSource = File(DB.getPath() + "-wal")
            val walTarget = File(internalDir, "timetrackio.db-wal")
            val shmSource = File(DB.getPath() + "-shm")
            val shmTarget = File(internalDir, "timetrackio.db-shm")
            
            // 2. Copy database files to internal storage
            if (dbSource.exists()) {
                // The -wal and -shm companions are optional and copied only when present; the main
                // copy is added to the zip unconditionally, so if it is missing, opening it throws
                // FileNotFoundException.
                copyFile(dbSource, dbTarget)
            }
            if (walSource.exists()) {
                copyFile(walSource, walTarget)
            }
            if (shmSource.exists()) {
                copyFile(shmSource, shmTarget)
            }
            
            // 3. Create zip file and add database files
            val fos = FileOutputStream(zipFile)
            // use closes the ZipOutputStream, which writes the archive's central directory and
            // closes fos too, before cleanup and sending; sharing before that close would hand
            // over an incomplete zip.
            ZipOutputStream(fos).use { zos ->
                addToZip(zos, dbTarget)
                if (walTarget.exists()) {
                    addToZip(zos, walTarget)
                }
                if (shmTarget.exists()) {
                    addToZip(zos, shmTarget)
                }
                
                // 4. Add all backup files from backups directory
                val backupsDir = File(internalDir, "backups")
                if (backupsDir.exists() && backupsDir.isDirectory) {
                    // Keeps names that start with timetrackio.db and end with .db, e.g.
                    // timetrackio.db_1.db but not timetrackio.db-wal; a null from listFiles
                    // becomes no entries through the safe call. Entry names are bare file names
                    // and must stay unique, since ZipOutputStream rejects a duplicate name.
                    val backupFiles = backupsDir.listFiles { _, name ->
                        name.startsWith("timetrackio.db") && name.endsWith(".db")
                    }
                    backupFiles?.forEach { file ->
                        addToZip(zos, file)
                        LOG.info("Added backup file: ${file.name}")
                    }
                }
            }
            
            // 5. Clean up temporary database files
            dbTarget.delete()
            // Only the temporary copies are deleted; the zip stays in filesDir because the chosen
            // app reads it later through the content URI.
            walTarget.delete()
            shmTarget.delete()
            
            // 6. Send the zip file via email
            sendEmailWithAttachment(
                "app.example database backup",
                "app.example database backup files are in the attachment. This includes the main database file and any associated WAL files or backups.",
                zipFile
            )
            
        } catch (e: Exception) {
            // Logs with the stack trace and shows the localized message; nothing is retried.
            LOG.error("Error creating zip file: ${e.message}", e)
            Toast.makeText(this, "Backup preparation failed: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Copies the whole source in one transferFrom call from position 0, with the count taken from
     * the source size at call time; use closes both channels even on failure, and FileOutputStream
     * creates or truncates the destination.
     */
    @Throws(IOException::class)
    private fun copyFile(source: File, destination: File) {
        FileInputStream(source).channel.use { inChannel ->
            FileOutputStream(destination).channel.use { outChannel ->
                outChannel.transferFrom(inChannel, 0, inChannel.size())
            }
        }
    }

    /**
     * Streams one file into an entry named by its file name only, so directory structure is
     * dropped. read returns -1 at end of file; a 2500-byte file, for instance, is written as 1024,
     * 1024 and 452 bytes before the loop stops, and closeEntry finishes the entry so the next
     * putNextEntry can start.
     */
    @Throws(IOException::class)
    private fun addToZip(zos: ZipOutputStream, file: File) {
        val buffer = ByteArray(1024)
        FileInputStream(file).use { fis ->
            val zipEntry = ZipEntry(file.name)
            zos.putNextEntry(zipEntry)
            
            var length: Int
            while (fis.read(buffer).also { length = it } > 0) {
                zos.write(buffer, 0, length)
            }
            zos.closeEntry()
        }
    }
    /**
     * getUriForFile needs a provider with authority packageName.provider whose configured paths
     * cover the file, otherwise it throws IllegalArgumentException, which the callers' catch
     * blocks turn into a toast. The URI goes in EXTRA_STREAM with the same recipient and type as
     * contactDevs.
     */
    private fun sendEmailWithAttachment(subject: String, message: String, file: File) {
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "message/rfc822"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(CONTACT_EMAIL))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(sendIntent, "Send Email"))
    }

    /**
     * Same gate as sendDbFile: mounted storage, then a direct export from API 33 or a Dexter
     * request below it whose grant and denial both continue to prepareAndSendLogFile.
     */
    private fun sendLogFile() {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state) {
            Toast.makeText(this, "External storage problem", Toast.LENGTH_LONG).show()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                prepareAndSendLogFile()
            } else {
                Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            prepareAndSendLogFile()
                        }
                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            prepareAndSendLogFile()
                        }
                        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) { token.continuePermissionRequest() }
                    })
                    .check()
            }
        }
    }

    /**
     * Mirrors the database export: copy the active log, rebuild timetrack_logs.zip in filesDir,
     * add archived logs, delete the copy, then share; failures end in the catch block with a
     * toast.
     */
    private fun prepareAndSendLogFile() {
        try {
            val internalDir = filesDir

            // 1. Create a zip file to hold all log files
            val zipFile = File(internalDir, "timetrack_logs.zip")
            
            // Get log file paths
            val logFile = File(getFileStreamPath("app.log").absolutePath)
            // The copy lives in cacheDir, while getFileStreamPath resolves inside filesDir; when
            // no current log exists, the zip simply lacks it.
            val tempLogFile = File(cacheDir, "app.log")
            
            // 2. Copy current log file to internal storage
            if (logFile.exists()) {
                copyFile(logFile, tempLogFile)
            }
            
            // 3. Create zip file and add all log files
            val fos = FileOutputStream(zipFile)
            ZipOutputStream(fos).use { zos ->
                // Add current log file
                if (tempLogFile.exists()) {
                    addToZip(zos, tempLogFile)
                }
                
                // 4. Add all archived log files from log directory
                val logDir = File("/data/data/io.timetrack.timetrackapp/log")
                if (logDir.exists() && logDir.isDirectory) {
                    // Keeps names starting with app and ending in log or zip, e.g. app.1.log or
                    // app-2.zip; the suffix test has no dot, so appcatalog also matches. An
                    // archived file named app.log would share its entry name with the current log
                    // copy. The directory is a fixed absolute path, not one taken from the
                    // context.
                    val archivedFiles = logDir.listFiles { _, name -> 
                        name.startsWith("app") && (name.endsWith("log") || name.endsWith("zip"))
                    }
                    archivedFiles?.forEach { file ->
                        addToZip(zos, file)
                        LOG.info("Added log archive: ${file.name}")
                    }
                }
            }
            
            // 5. Clean up temporary log file
            tempLogFile.delete()
            
            // 6. Send the zip file via email
            sendEmailWithAttachment(
                "app.example log files",
                "app.example log files are in the attachment. This includes the current log and archived logs.",
                zipFile
            )
            
        } catch (e: Exception) {
            LOG.error("Error creating log zip file: ${e.message}", e)
            Toast.makeText(this, "Log files backup failed: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Re-read from PackageManager on each access; a null versionName and a NameNotFoundException
     * both yield "Unknown".
     */
    private val versionName: String
        get() {
            return try {
                packageManager.getPackageInfo(packageName, 0).versionName ?: "Unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                "Unknown"
            }
        }

    private fun openPrivacyPolicy() {
        // The target URI is kept Base64-encoded, decoded with flags 0 (Base64.DEFAULT) and read as
        // UTF-8 by Kotlin's String(ByteArray), then opened with ACTION_VIEW by whichever app
        // handles it.
        val decodedBytes = Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", 0)
        val msg = String(decodedBytes)
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(msg))
        startActivity(browserIntent)
    }

    private fun rateApp() {
        RateMeMaybe.forceRate(this, "about")
    }

    /**
     * Hidden whenever the ContextUtils build check returns true; otherwise shown only if
     * RateMeMaybe finds the store app installed.
     */
    private fun showRateButton(): Boolean {
        if (ContextUtils.isHuaweiBuild()) {
            return false
        }
        return RateMeMaybe.isPlayStoreInstalled(this)
    }

    /**
     * Only obtaining the client and starting the lookup run inside try; the listeners fire later
     * on completion, so lookup failures reach showWatchConnectionError instead of this catch.
     */
    private fun requestWatchLogs() {
        try {
            Toast.makeText(this, "Requesting logs from watch...", Toast.LENGTH_SHORT).show()
            
            // Look up connected watches, then ask the first one for its logs
            Wearable.getNodeClient(this).connectedNodes
                .addOnSuccessListener { nodes ->
                    sendWatchLogRequest(this, nodes)
                }
                .addOnFailureListener { e ->
                    showWatchConnectionError(this, e)
                }
        } catch (e: Exception) {
            Toast.makeText(this, "Could not connect to watch. Try updating Google Play Services and restarting your phone.", Toast.LENGTH_LONG).show()
        }
    }
    
    /**
     * An empty node list ends with a toast and sends nothing; otherwise only the first connected
     * node is asked, so with several connected the rest get no request. The message uses path
     * /requestLogs with an empty payload, and success only confirms the send, not that any logs
     * come back.
     */
    private fun sendWatchLogRequest(activity: AboutActivity, nodes: List<Node>) {
        if (nodes.isEmpty()) {
            Toast.makeText(activity, "Watch not connected", Toast.LENGTH_LONG).show()
            return
        }
        
        val watchNode = nodes.first()
        Wearable.getMessageClient(activity)
            .sendMessage(watchNode.id, "/requestLogs", ByteArray(0))
            .addOnSuccessListener {
                Toast.makeText(activity, "Log request sent. Watch will send logs to phone.", Toast.LENGTH_LONG).show()
            }
            .addOnFailureListener { e ->
                Toast.makeText(activity, "Failed to send: ${e.message}", Toast.LENGTH_LONG).show()
            }
    }
    
    /**
     * Shows the same text as the catch in requestWatchLogs; the exception's message is not
     * included.
     */
    private fun showWatchConnectionError(activity: AboutActivity, e: Exception) {
        Toast.makeText(activity, "Could not connect to watch. Try updating Google Play Services and restarting your phone.", Toast.LENGTH_LONG).show()
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(AboutActivity::class.java)
        /**
         * Recipient for both contactDevs and sendEmailWithAttachment.
         */
        private const val CONTACT_EMAIL = "support@app.example"
    }
}
