/*
 * Defines the onboarding composable, a Scaffold with an empty body that ignores its padding, plus
 * a preview rendering it inside MaterialTheme.
 */
package io.timetrack.timetrackapp.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(name = "My Compose Screen Preview", showBackground = true)
fun MyComposeScreenPreview() {
    MaterialTheme {
        OnboardingScreen()
    }
}

@Composable
fun OnboardingScreen() {
    Scaffold { _ ->
    }
}
