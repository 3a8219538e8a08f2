/*
 * Draws a full-width rounded banner with localized text on the left and a button on the right that
 * calls the caller's onClick. Background and border shades follow the current app theme type, read
 * from a composition local, while the text color follows the Material color scheme.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

@Composable
fun PremiumBanner(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val themeType = LocalAppThemeType.current
  // DARK and BLACK share one shade; every other theme type, LIGHT included, takes the else branch.
  val backgroundColor = when (themeType) {
    AppThemeType.DARK, AppThemeType.BLACK -> Color(0xFF2C2C2E)
    else -> Color(0xFFF5F5F5)
  }
  val borderColor = when (themeType) {
    AppThemeType.DARK, AppThemeType.BLACK -> Color(0xFF3A3A3C)
    else -> Color(0xFFE0E0E0)
  }
  val titleColor = MaterialTheme.colorScheme.onBackground
  // The button color is fixed and does not vary with the theme.
  val buttonColor = Color(0xFF007AFF)

  // The first padding is applied before clipping, so it acts as an outer margin. Clip, border and
  // background then share the 12dp shape, and the last padding insets the content inside the card.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp, vertical = 8.dp)
      .clip(RoundedCornerShape(12.dp))
      .border(1.dp, borderColor, RoundedCornerShape(12.dp))
      .background(backgroundColor)
      .padding(horizontal = 16.dp, vertical = 12.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Weight 1 gives the text all width the button leaves free, so long text wraps instead of
    // pushing the button out of the row.
    Text(
      text = stringResource(R.string.premium_banner_text),
      modifier = Modifier.weight(1f),
      color = titleColor,
      fontSize = 14.sp,
      textAlign = TextAlign.Start,
    )

    Button(
      modifier = Modifier.padding(start = 12.dp),
      onClick = onClick,
      colors = ButtonDefaults.buttonColors(
        containerColor = buttonColor,
        contentColor = Color.White,
      ),
      shape = RoundedCornerShape(8.dp),
    ) {
      Text("Learn More")
    }
  }
}

/**
 * The two previews render the banner under the dark and light theme types, one for each color
 * branch.
 */
@Preview(showBackground = true, widthDp = 360)
@Composable
private fun PremiumBannerPreviewDark() {
  TimeTrackTheme(themeType = AppThemeType.DARK) {
    PremiumBanner(onClick = {})
  }
}

@Preview(showBackground = true, widthDp = 360)
@Composable
private fun PremiumBannerPreviewLight() {
  TimeTrackTheme(themeType = AppThemeType.LIGHT) {
    PremiumBanner(onClick = {})
  }
}
