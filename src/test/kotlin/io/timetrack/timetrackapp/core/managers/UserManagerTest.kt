/*
 * Drives the user manager through a CoreFixture database, and for sign-in through a local HTTP
 * server that serves only the token path. serverAnswering starts that server with a chosen status
 * and JSON body, stores it in the server field and returns its base URL, which is passed to
 * CoreFixture. stopServer shuts the server down after each test. The tests cover a skipped
 * sign-in, a 401 answer, an address nothing listens on, and premium rights as the account type and
 * expiration change.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import com.sun.net.httpserver.HttpServer
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.backend.exception.ClientConnectionException
import io.timetrack.timetrackapp.core.backend.exception.ClientInvalidCredentialsException
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager
import io.timetrack.timetrackapp.core.model.User.AccountType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The account: skipping sign-in, signing in and out, and what the account type allows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserManagerTest {
    /**
     * Set by serverAnswering; it stays null when a test starts no server, and stopServer then does
     * nothing.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        // stop(0) waits zero seconds for open exchanges before closing.
        server?.stop(0)
    }

    /** A local server answering the token request with the given status and body. */
    private fun serverAnswering(status: Int, body: String): String {
        // Port 0 lets the system pick a free port, which is read back from server.address below; a
        // backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/jwt/token") { exchange ->
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is counted in bytes rather than characters, so it matches what is
            // written; for the body "{}" it is 2.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        this.server = server
        return "http://127.0.0.1:${server.address.port}/"
    }

    @Test
    fun skippedSignInKeepsAFreeOfflineUser() {
        val f = CoreFixture("user-test.db")

        f.userManager.skipLogin()

        // A second DefaultUserManager, built over the same context, helper, client and prefs,
        // still reports a login. This shows the skipped sign-in is kept in state the new instance
        // can read, and not only inside the first manager.
        assertTrue(DefaultUserManager(f.context, f.helper, f.authClient, f.prefser).isLoggedIn)
        assertTrue(f.userManager.currentUser().isOffline)
        assertFalse(f.userManager.hasPremiumFunctionality())
        assertFalse(f.userManager.canSync())
    }

    @Test
    fun wrongPasswordIsRejectedAndLeavesNoSession() {
        val f = CoreFixture("user-test.db", serverAnswering(401, "{}"))

        // fail() sits inside the try, so a login that returns normally fails the test. Only
        // ClientInvalidCredentialsException is caught, so any other exception also fails it.
        try {
            f.userManager.login("me@example.org", "wrong")
            fail()
        } catch (expected: ClientInvalidCredentialsException) {
        }
        assertFalse(f.userManager.isLoggedIn)
    }

    @Test(expected = ClientConnectionException::class)
    fun unreachableServerIsAConnectionError() {
        // Starts a server only to get a real address and then stops it, so the login below targets
        // a port where nothing listens.
        val closed = serverAnswering(200, "{}").also { server?.stop(0) }

        CoreFixture("user-test.db", closed).userManager.login("me@example.org", "secret")
    }

    @Test
    fun premiumComesFromTheAccountTypeOrAnUnexpiredTerm() {
        val f = CoreFixture("user-test.db")
        val users = f.userManager
        val user = users.currentUser()

        user.accountType = AccountType.PREMIUM
        users.save(user)
        assertTrue(users.hasPremiumFunctionality())
        // The PREMIUM account type gives premium functionality but not isPremiumPlus.
        assertFalse(users.isPremiumPlus)

        // These changes are made on the user object only, without save, yet the checks below
        // follow them. With FREE, the expiration decides: one second in the past gives no premium,
        // while one minute ahead gives it.
        user.accountType = AccountType.FREE
        user.expiration = System.currentTimeMillis() - 1000
        assertFalse(users.hasPremiumFunctionality())
        user.expiration = System.currentTimeMillis() + 60_000
        assertTrue(users.hasPremiumFunctionality())

        users.signout()
        // After signout, currentUser is FREE, and the future expiration set above no longer grants
        // premium.
        assertEquals(AccountType.FREE, users.currentUser().accountType)
        assertFalse(users.hasPremiumFunctionality())
    }
}
