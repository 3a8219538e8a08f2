package io.timetrack.timetrackapp.core.sync

import android.app.Application
import android.os.Handler
import android.os.Looper
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalNotificationManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager
import io.timetrack.timetrackapp.core.model.User
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository
import io.timetrack.timetrackapp.core.repository.FieldRepository
import io.timetrack.timetrackapp.core.repository.GoalRepositoryImpl
import io.timetrack.timetrackapp.core.repository.NotificationRepositoryImpl
import io.timetrack.timetrackapp.core.repository.SyncRepository
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository
import io.timetrack.timetrackapp.core.repository.TodoRepository
import io.timetrack.timetrackapp.core.repository.TypeRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executor

/** Sign-up, sign-in and sync against the sync server stand-in (stubs/server/SyncServer.java), run as its own process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncEndToEndTest {
    private var server: Process? = null

    @After
    fun stopServer() {
        server?.destroy()
        server?.waitFor()
    }

    private fun startServer(): String {
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val java = System.getProperty("java.home") + "/bin/java"
        server = ProcessBuilder(java, File("stubs/server/SyncServer.java").absolutePath, port.toString())
            .redirectErrorStream(true).redirectOutput(File.createTempFile("sync-server", ".log")).start()
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            try {
                Socket("127.0.0.1", port).close()
                return "http://127.0.0.1:$port/"
            } catch (e: java.io.IOException) {
                check(server!!.isAlive && System.currentTimeMillis() < deadline) { "sync server did not start" }
                Thread.sleep(200)
            }
        }
    }

    /** Built as ApplicationModule builds SyncManager; the client is SyncServiceGenerator's for the stored endpoint. */
    private fun syncManager(c: CoreFixture, endpoint: String): SyncManager {
        val goalManager = DefaultGoalManager(GoalRepositoryImpl(c.helper), c.activityManager,
            DefaultGoalNotificationManager(NotificationRepositoryImpl(c.helper)), c.statisticsManager, c.dateManager, c.context, c.bus,
            Executor { it.run() }, Handler(Looper.getMainLooper()))
        val repository = SyncRepository(c.helper, TypeRepository(c.helper), ActivityLogRepository(c.helper), GoalRepositoryImpl(c.helper),
            c.reportRepository, FieldRepository(c.helper), TodoRepository(c.helper), TodoDailyCompletionRepository(c.helper))
        val client = SyncServiceGenerator(c.authClient, c.userManager, c.bus).createService(endpoint)
        return SyncManager(repository, c.activityManager, c.typeManager, goalManager, c.todoManager, c.userManager, client, c.bus)
    }

    @Test
    fun aTypeAndALogMadeOnOneDeviceReachAnotherSignedInAsTheSameUser() {
        val endpoint = startServer()
        val first = CoreFixture("sync-first.db", endpoint)
        first.setting(DefaultUserManager.ENDPOINT_KEY, endpoint)
        val newUser = User()
        newUser.email = "me@example.org"
        newUser.password = "secret"
        newUser.firstName = "Me"
        first.userManager.register(newUser)
        // The server reports every account as free; sync is a paid right, so the test grants it.
        val user = first.userManager.currentUser()
        user.accountType = AccountType.PREMIUM
        first.userManager.save(user)
        val type = first.type("Reading")
        val log = first.log(type, at(9), at(10), comment = "chapter 3")

        val firstSync = syncManager(first, endpoint)
        firstSync.sync()
        assertEquals(0, firstSync.unsyncedRecordsCount())
        assertTrue(first.userManager.currentUser().revision > 0)

        // A second install: its own database and settings, signed in as the same user, then the first download.
        first.preferences.edit().clear().commit()
        val second = CoreFixture("sync-second.db", endpoint)
        second.setting(DefaultUserManager.ENDPOINT_KEY, endpoint)
        second.userManager.login("me@example.org", "secret")
        syncManager(second, endpoint).firstSync()
        second.typeManager.invalidateCache()
        second.activityManager.invalidateCache()

        val received = second.typeManager.findByGuid(type.guid)
        assertEquals("Reading", received.name)
        val receivedLog = second.activityManager.findByGuid(log.guid)
        assertNotNull(receivedLog)
        assertEquals(received.id, receivedLog.typeId)
        assertEquals("chapter 3", receivedLog.comment)
        assertEquals(listOf(at(9), at(10)), listOf(receivedLog.intervals[0].from, receivedLog.intervals[0].to))
        assertEquals(first.userManager.currentUser().revision, second.userManager.currentUser().revision)
    }
}
