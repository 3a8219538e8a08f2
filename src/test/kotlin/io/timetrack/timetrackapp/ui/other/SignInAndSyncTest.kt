/*
 * Runs sign-up, sign-in, sync and account deletion through the real screens against a local sync
 * server, which is started as a separate Java process. The tests run in name order and share state
 * through the companion: the a_ test signs up, makes a type and a running log and records their
 * guids. The b_ and c_ tests start from a fresh application but need those guids, so they assert
 * them first. Each test points the app at the server through the login screen's server field
 * before doing anything else. A server-side rename and a raw token request check the server from
 * outside the app.
 */
package io.timetrack.timetrackapp.ui.other

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.types.EditTypeActivity
import io.timetrack.timetrackapp.ui.user.UserActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.waitUntil
import com.google.gson.Gson
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-up, sign-in and sync as a user runs them, from the launcher, against the sync server stand-in
 * (stubs/server/SyncServer.java, run as its own process). Each test is a fresh install: the first signs up and
 * makes a type and a log, the second signs in as the same user and receives them. A feature flag set on the
 * server reaches the app's preferences.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SignInAndSyncTest {

    /**
     * These fields outlive each test's fresh Robolectric application within one JVM, which is how
     * a_ passes its results to b_ and c_.
     */
    companion object {
        /**
         * lazy starts the server on first use only; every test then reuses the same endpoint.
         */
        val endpoint: String by lazy { startServer() }
        /**
         * Null until a_ finishes. b_ and c_ assert on logGuid before doing anything else.
         */
        var typeGuid: String? = null
        var logGuid: String? = null
        var logStart = 0L

        private fun startServer(): String {
            // Binding port 0 on loopback picks a free port. The socket is closed straight away, so
            // the server process can bind the port itself.
            val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
            // Uses the running JVM's own java launcher. Given a .java source file, the launcher
            // compiles and runs it in one step.
            val java = System.getProperty("java.home") + "/bin/java"
            // The server's data holds one feature flag, which the app takes when its main screen loads.
            val data = File.createTempFile("sync-data", ".json")
            data.writeText("""{"features": {"display_subscription_suggest_on_signup": true}}""")
            // The source path is resolved against the working directory. The arguments are the
            // port, then --data with the temp file holding the feature flag.
            val server = ProcessBuilder(java, File("stubs/server/SyncServer.java").absolutePath, port.toString(), "--data", data.path)
                .redirectErrorStream(true).redirectOutput(File.createTempFile("sync-server", ".log")).start()
            // Stops the child process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            // Allows 60 seconds in total. At 200 ms between attempts, that is about 300 tries.
            val deadline = System.currentTimeMillis() + 60_000
            while (true) {
                try {
                    // A successful connect means the server is listening. The trailing slash lets
                    // callers append paths directly.
                    Socket("127.0.0.1", port).close()
                    return "http://127.0.0.1:$port/"
                } catch (e: java.io.IOException) {
                    // Fails at once if the process has died or the deadline has passed; otherwise
                    // the loop sleeps and tries again.
                    check(server.isAlive && System.currentTimeMillis() < deadline) { "sync server did not start" }
                    Thread.sleep(200)
                }
            }
        }
    }

    @Test
    fun a_aSignedUpUserSyncsATypeAndALogMadeInTheApp() {
        // setServer runs before sign-up, so every request from this install goes to the local
        // server.
        val welcome = launch()
        setServer(welcome)

        welcome.findViewById<View>(R.id.welcome_sign_up_btn).performClick()
        val signupIntent = started(welcome, SignupActivity::class.java)
        val signup = Robolectric.buildActivity(SignupActivity::class.java, signupIntent).setup().get()
        type(signup, R.id.signup_first_name, "Me")
        type(signup, R.id.signup_email, "me@example.org")
        type(signup, R.id.signup_password, "secret")
        type(signup, R.id.signup_repeat_password, "secret")
        signup.findViewById<View>(R.id.signup_button).performClick()
        // Sign-up finishes the activity only after it completes, so the test waits for
        // isFinishing.
        waitUntil("sign-up") { signup.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signup).resultCode)

        // The welcome screen hands the new credentials to the sign-in screen, which signs in at once.
        shadowOf(welcome).receiveResult(signupIntent, Activity.RESULT_OK, shadowOf(signup).resultIntent)
        val first = signIn(welcome, started(welcome, LoginActivity::class.java))

        // Sync is a paid right; the server stand-in reports every account as free, so the test grants it.
        val user = first.userManager.currentUser()
        user.accountType = AccountType.PREMIUM
        first.userManager.save(user)

        val edit = Robolectric.buildActivity(EditTypeActivity::class.java).setup().get()
        // The first node with a SetText action receives "Reading", as typed input would.
        composeNodes(edit).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Reading"))
        edit.findViewById<View>(R.id.save_button).performClick()
        val type = first.typeManager.findById(shadowOf(edit).resultIntent.getLongExtra("type_id", 0))
        assertEquals("Reading", type.name)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_tracking).performClick()
        // The node must both show "Reading" and be clickable. Clicking it starts a log of that
        // type.
        composeNodes(main).first { node -> node.texts().contains("Reading") && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // single fails unless exactly one current log has this type.
        val log = first.activityManager.findCurrentActivities().single { it.typeId == type.id }

        // SyncService syncs on each change; nothing is left to send once both reached the server.
        waitUntil("sync") { first.syncManager.unsyncedRecordsCount() == 0 }
        waitUntil("the server's feature flag") {
            PreferenceManager.getDefaultSharedPreferences(main).getBoolean("display_subscription_suggest_on_signup", false)
        }
        // A revision above 0 shows that the server has assigned this user a revision.
        assertTrue(first.userManager.currentUser().revision > 0)
        typeGuid = type.guid
        logGuid = log.guid
        logStart = log.start.time
    }

    @Test
    fun b_aSecondInstallSignedInAsTheSameUserReceivesThem() {
        // Fails with this message when a_ did not run first or failed before saving the guids.
        assertNotNull("the first install synced", logGuid)
        val welcome = launch()
        setServer(welcome)
        welcome.findViewById<View>(R.id.welcome_sign_in_btn).performClick()
        // The credentials go in as extras; signIn then waits for the login screen to finish with
        // them.
        val loginIntent = started(welcome, LoginActivity::class.java)
            .putExtra("username", "me@example.org").putExtra("password", "secret")
        val second = signIn(welcome, loginIntent)

        val type = second.typeManager.findByGuid(typeGuid)
        assertEquals("Reading", type.name)
        val log = second.activityManager.findByGuid(logGuid)
        assertEquals(type.id, log.typeId)
        assertEquals(logStart, log.start.time)
        // Still running, because a_ never stopped the log.
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)

        // Another device renames the type; on the main screen, where the welcome screen goes next, SyncService brings
        // the change here (a paid right, granted).
        @Suppress("UNCHECKED_CAST")
        val renamed = type.toJson() as MutableMap<String, Any?>
        // The rename starts from the type's own toJson map, so every other field matches the
        // stored type.
        renamed["name"] = "Books"
        val token = post("jwt/token?grant_type=password", mapOf("username" to "me@example.org", "password" to "secret"))
        // Sent with the second install's current sync revision and with the token from the request
        // above in the jwt header.
        val applied = post("oauth/api/sync/applyChanges", mapOf("updateRevision" to second.syncManager.revision,
            "activityTypes" to listOf(renamed)), token["token"] as String)
        assertEquals(true, applied["success"])
        val user = second.userManager.currentUser()
        user.accountType = AccountType.PREMIUM
        second.userManager.save(user)
        // Built only for its effect of starting sync. The activity itself is not kept.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("sync") { second.typeManager.findByGuid(typeGuid).name == "Books" }
        // Receiving the rename leaves nothing queued to send.
        assertEquals(0, second.syncManager.unsyncedRecordsCount())
    }

    @Test
    fun c_anInstallSignedInDeletesTheAccountFromTheAccountScreen() {
        assertNotNull("the first install synced", logGuid)
        val welcome = launch()
        setServer(welcome)
        welcome.findViewById<View>(R.id.welcome_sign_in_btn).performClick()
        signIn(welcome, started(welcome, LoginActivity::class.java)
            .putExtra("username", "me@example.org").putExtra("password", "secret"))

        val account = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        account.findViewById<View>(R.id.user_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Polls until the account screen shows "Not signed in".
        waitUntil("deletion") { account.findViewById<TextView>(R.id.user_email).text == "Not signed in" }

        // A raw connection instead of post(), because post reads inputStream, and
        // HttpURLConnection throws from getInputStream on a 401.
        val connection = URL(endpoint + "jwt/token?grant_type=password").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(Gson().toJson(mapOf("username" to "me@example.org", "password" to "secret")).toByteArray()) }
        assertEquals("the server forgot the user", 401, connection.responseCode)
    }

    /**
     * Sends body as JSON through Gson, with an optional header named jwt, and parses the reply
     * into a Map. Gson returns JSON numbers in that Map as Double.
     */
    private fun post(path: String, body: Any, jwt: String? = null): Map<*, *> {
        val connection = URL(endpoint + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        jwt?.let { connection.setRequestProperty("jwt", it) }
        connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        // Throws for an error status, because getInputStream raises an IOException on 4xx and 5xx
        // responses.
        return connection.inputStream.reader().use { Gson().fromJson(it, Map::class.java) }
    }

    /**
     * Resolves the launcher activity through the package manager and builds it from the launcher
     * intent, so the test starts wherever the manifest points.
     */
    private fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Sign in, then back: the login screen's server field points the app at the stand-in. */
    private fun setServer(welcome: Activity) {
        welcome.findViewById<View>(R.id.welcome_sign_in_btn).performClick()
        val intent = started(welcome, LoginActivity::class.java)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        type(login, R.id.endpoint_text, endpoint)
        login.findViewById<View>(R.id.endpoint_button).performClick()
        // Finishing the screen and delivering RESULT_CANCELED returns to the welcome screen, as if
        // the user had backed out after saving the server.
        login.finish()
        shadowOf(welcome).receiveResult(intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife takes the next click once the main looper ran
    }

    /** The sign-in screen with the credentials it was given, then the first sync the welcome screen starts. */
    private fun signIn(welcome: Activity, loginIntent: Intent): FirstSyncActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        // Sign-in is asynchronous. Success is a finish with RESULT_OK.
        waitUntil("sign-in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Handing the result to the welcome screen is what makes it start FirstSyncActivity, which
        // the next line takes.
        shadowOf(welcome).receiveResult(loginIntent, Activity.RESULT_OK, null)

        val syncIntent = started(welcome, FirstSyncActivity::class.java)
        val sync = Robolectric.buildActivity(FirstSyncActivity::class.java, syncIntent).setup().get()
        waitUntil("first sync") { sync.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sync).resultCode)
        shadowOf(welcome).receiveResult(syncIntent, Activity.RESULT_OK, null)
        // The result is discarded; the main screen is not built here.
        started(welcome, MainActivity::class.java)
        // The finished sync activity is returned as the holder of the injected managers the tests
        // use afterwards.
        return sync
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)
}
