/*
 * Hosts the onboarding screen: on creation the activity runs base setup, then sets the
 * OnboardingScreen composable as its whole content.
 */
package io.timetrack.timetrackapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.timetrack.timetrackapp.compose.OnboardingScreen

class OnboardingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            OnboardingScreen()
        }
    }
}
