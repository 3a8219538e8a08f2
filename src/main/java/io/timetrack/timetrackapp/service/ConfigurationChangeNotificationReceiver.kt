/*
 * Refreshes the status bar notifications whenever the system reports a configuration change, and
 * ignores any other broadcast it receives.
 */
package io.timetrack.timetrackapp.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.timetrack.timetrackapp.MainApplication
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ConfigurationChangeNotificationReceiver : BroadcastReceiver() {

    @Inject
    lateinit var statusBarNotificationManager: StatusBarNotificationManager

    /**
     * Injection runs at construction, so the lateinit manager is set before onReceive reads it;
     * without it onReceive would throw UninitializedPropertyAccessException.
     */
    init {
        MainApplication.inject(this)
    }


    override fun onReceive(context: Context, intent: Intent) {
        LOG.info("Receive notification action: " + intent.action)
        val action = intent.action
        if (action != null && Intent.ACTION_CONFIGURATION_CHANGED == action) {
            statusBarNotificationManager.updateNotifications(context)
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(ConfigurationChangeNotificationReceiver::class.java)
    }
}
