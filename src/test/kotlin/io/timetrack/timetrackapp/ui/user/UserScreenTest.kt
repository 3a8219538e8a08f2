/*
 * Builds UserActivity twice from a plain intent. The first build uses the default user, who is
 * signed out. Before the second, a user with isOffline false, an email and an access token is
 * saved through a userManager injected into a bare PomodoroSettingsFragment. Each state is checked
 * through view visibilities, and the sign-in and sign-up taps through the class name of the
 * activity each started. Sign-out goes through a confirmation dialog, and the looper is idled so
 * its effects land before the user and views are read again.
 */
package io.timetrack.timetrackapp.ui.user

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.ui.other.LoginActivity
import io.timetrack.timetrackapp.ui.other.SignupActivity
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The account screen, as More opens it: signed out it offers sign-in and sign-up; a signed-in user signs out there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class UserScreenTest {

    @Test
    fun signedOutItOffersSignInAndSignUpAndSignedInItSignsOut() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val signedOut = Robolectric.buildActivity(UserActivity::class.java, Intent(app, UserActivity::class.java)).setup().get()
        // Signed out, the sign-out view is hidden.
        assertEquals(View.GONE, signedOut.findViewById<View>(R.id.user_logout).visibility)
        signedOut.findViewById<View>(R.id.user_sign_in).performClick()
        // nextStartedActivity removes the intent it returns, so the next call sees the sign-up
        // intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)
        signedOut.findViewById<View>(R.id.user_sign_up).performClick()
        assertEquals(SignupActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)

        val users = PomodoroSettingsFragment().also { MainApplication.inject(it) }.userManager
        // These three fields together are what the second screen shows as signed in.
        users.save(users.currentUser().apply { isOffline = false; email = "me@example.org"; accessToken = "token" })
        val signedIn = Robolectric.buildActivity(UserActivity::class.java, Intent(app, UserActivity::class.java)).setup().get()
        assertEquals("me@example.org", signedIn.findViewById<TextView>(R.id.user_email).text.toString())
        assertEquals(View.GONE, signedIn.findViewById<View>(R.id.user_sign_in).visibility)
        signedIn.findViewById<View>(R.id.user_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Signing out marks the user offline and clears the email.
        assertTrue(users.currentUser().isOffline)
        assertNull(users.currentUser().email)
        // The same screen instance swaps its buttons back without being rebuilt.
        assertEquals(View.VISIBLE, signedIn.findViewById<View>(R.id.user_sign_in).visibility)
        assertEquals(View.GONE, signedIn.findViewById<View>(R.id.user_logout).visibility)
    }
}
