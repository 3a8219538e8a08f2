/*
 * Switches an activity's resources and the JVM default locale to a given language code, so later
 * resource lookups and locale-dependent formatting use that language.
 */
package io.timetrack.timetrackapp.core.util

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

class LocaleUtils {
    companion object {
        fun setLocale(activity: Activity, languageCode: String) {
            val resources: Resources = activity.resources
            val configuration: Configuration = resources.configuration
            val locale = Locale(languageCode)
            // The default locale is process-wide, so this also changes formatting in code that
            // never sees this activity.
            Locale.setDefault(locale)
            configuration.setLocale(locale)
            activity.createConfigurationContext(configuration)
            // Applies the changed configuration to this activity's resources in place.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
