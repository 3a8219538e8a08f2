/*
 * Reusable composables for the type selection screen: three preview functions that each render
 * SelectTypeScreenPreviewContent, and LazyItemScope extensions that add fixed spacers and a
 * centered loading row as list items. They share no state and need no call order.
 */
package io.timetrack.timetrackapp.ui.types.select

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun previewDefaultContent() {
  // All three previews render the same content, so they differ only by name.
  SelectTypeScreenPreviewContent()
}

@Composable
public fun previewFirstContent() {
  SelectTypeScreenPreviewContent()
}

@Composable
public fun previewSecondContent() {
  SelectTypeScreenPreviewContent()
}

@Composable
public fun LazyItemScope.lazyItemSmallSpacer() {
  return Spacer(Modifier.height(4.dp))
}

@Composable
public fun LazyItemScope.lazyItemLoadingIndicator() {
  // The Box wraps its 32dp indicator plus 32dp vertical padding on each side, making the row 96dp
  // tall and full width.
  return Box(
		modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
		contentAlignment = Alignment.Center,
	) {
				CircularProgressIndicator(
					modifier = Modifier.size(32.dp),
					color = MaterialTheme.colorScheme.primary,
				)
			}
}

@Composable
public fun LazyItemScope.lazyItemBottomSpacer() {
  // Gives 80dp, twenty times the 4dp small spacer.
  return Spacer(Modifier.height(80.dp))
}
