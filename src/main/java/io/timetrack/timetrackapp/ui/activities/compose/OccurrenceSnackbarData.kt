package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.runtime.Stable

/**
 * Data for the occurrence activity snackbar.
 */
@Stable
data class OccurrenceSnackbarData(
    val activityId: Long = 0L,
    val typeId: Long = 0L,
    val typeName: String = "",
    val iconBitmap: Bitmap? = null,
    val isVisible: Boolean = false
)
