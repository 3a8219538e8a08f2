/*
 * Runs the app's real start under Robolectric. Installed replaces MainApplication so each test
 * begins with install-time permissions and with the Compose dispatcher and FileProvider cache
 * reset. The test then builds the launcher activity, skips sign-in, follows the started intent to
 * MainActivity and clicks each bottom-navigation tab. Every screen is drawn into a bitmap and
 * written as a PNG, which is why NATIVE graphics mode is set.
 */
package io.timetrack.timetrackapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.MoreFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The program's start, as the phone does it: Robolectric creates MainApplication from the manifest, then the
 * launcher activity. A new user skips sign-in, lands on MainActivity and taps each bottom-navigation tab.
 * A screenshot of each screen goes to target/screenshots/ (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartExample.Installed::class)
class StartExample {

    /** The program's MainApplication, with what the phone gives at install (its normal permissions), as in a fresh process. */
    class Installed : MainApplication() {
        override fun onCreate() {
            // Robolectric grants no permission by itself, so the normal ones the phone gives at
            // install are granted before the app starts.
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.FOREGROUND_SERVICE)
            // These resets run before super.onCreate. Anything the app builds at start then meets
            // this test's Choreographer, main looper and data folder.
            useThisTestsChoreographer()
            forgetFileProviderRoots()
            super.onCreate()
        }
    }

    /**
     * The folder can be set with the screenshots.dir system property. The default path is relative
     * to the working directory.
     */
    private val screenshots = File(System.getProperty("screenshots.dir", "target/screenshots"))

    @Test
    fun startsFromTheLauncherAndVisitsEveryTab() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the launch intent, so the test starts whichever activity the
        // manifest marks as the launcher.
        val welcome = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        screenshot(welcome, "1-welcome")

        welcome.findViewById<View>(R.id.welcome_skip_btn).performClick()
        // Robolectric queues every activity the welcome screen starts. This loop drains the queue
        // until MainActivity, skipping others, and ends with null if it is never found.
        var next: Intent? = shadowOf(welcome).nextStartedActivity
        while (next != null && next.component?.className != MainActivity::class.java.name) {
            next = shadowOf(welcome).nextStartedActivity
        }
        assertNotNull("skip leads to MainActivity", next)
        // MainActivity is built with the recorded intent, so it gets whatever extras the welcome
        // screen put in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()

        // The numeric prefixes keep the image files in visit order, after welcome's 1.
        val tabs = listOf(R.id.menu_tracking to "2-tracking", R.id.menu_history to "3-history",
            R.id.menu_type to "4-types", R.id.menu_goal to "5-goals", R.id.menu_more to "6-more")
        for ((tab, name) in tabs) {
            main.findViewById<View>(tab).performClick()
            // Idling runs the queued fragment change before the screen is drawn.
            ShadowLooper.idleMainLooper()
            screenshot(main, name)
        }
        // The last tab clicked is more, so the content container must hold MoreFragment.
        assertEquals(MoreFragment::class.java, main.supportFragmentManager.findFragmentById(R.id.content)!!.javaClass)
    }

    private fun screenshot(activity: Activity, name: String) {
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height. A view not yet laid out therefore
        // gives a 1 by 1 image instead of failing.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        screenshots.mkdirs()
        // PNG is lossless and ignores the quality value 100. use closes the stream even if
        // compress throws.
        File(screenshots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
