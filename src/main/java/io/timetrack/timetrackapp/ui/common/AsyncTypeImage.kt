package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.utils.ImageUtils

/**
 * CompositionLocal pour le chargement de bitmaps depuis l'application principale.
 * Vaut null par défaut.
 */
val LocalBitmapLoader: ProvidableCompositionLocal<((Long) -> Bitmap?)?> = staticCompositionLocalOf<((Long) -> Bitmap?)?> { null }

/**
 * Composant d'icône asynchrone partagé entre les features.
 *
 * Ordre de priorité :
 *   1. [bitmap] fourni directement
 *   2. Cache via [ImageUtils.getCachedBitmap]
 *   3. Chargement asynchrone via [LocalBitmapLoader]
 *
 * @param typeId   Identifiant utilisé pour la clé de cache dans [ImageUtils]
 * @param name     Nom de la catégorie — utilisé comme fallback (première lettre) et en contentDescription
 * @param bitmap   Bitmap à afficher directement (priorité maximale, optionnel)
 * @param iconRes  Drawable de fallback affiché quand aucun bitmap n'est disponible (optionnel)
 * @param tintColor Tint appliqué au drawable de fallback (optionnel, ignoré si iconRes == 0)
 * @param fontSize  Taille de la lettre fallback si ni bitmap ni iconRes ne sont disponibles
 * @param modifier  Modifier appliqué à l'élément de rendu
 * @param scale     [ContentScale] pour l'image et le drawable de fallback
 */
@Composable
fun AsyncTypeImage(
    typeId: Long,
    name: String,
    bitmap: Bitmap? = null,
    iconRes: Int = 0,
    tintColor: Int = 0,
    fontSize: TextUnit = 18.sp,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Inside,
) {
    // Null unless a provider sets it, in which case only the direct bitmap and the cache are
    // tried.
    val bitmapLoader = LocalBitmapLoader.current

    // Keyed on both inputs, so the cache is only read again when the id or the direct bitmap
    // changes.
    val cachedBitmap = remember(typeId, bitmap) {
        bitmap ?: ImageUtils.getCachedBitmap(typeId)
    }

    // Keyed on cachedBitmap as well, so a bitmap loaded for a previous typeId is not carried over.
    var loadedBitmap by remember(typeId, cachedBitmap) { mutableStateOf(cachedBitmap) }

    // Loads asynchronously only when neither source gave a bitmap. The effect restarts when typeId
    // or the loader changes.
    if (cachedBitmap == null && bitmapLoader != null) {
        LaunchedEffect(typeId, bitmapLoader) {
            // A null result keeps the fallback drawing below.
            loadedBitmap = BitmapLoadCoordinator.load(typeId, bitmapLoader)
        }
    }

    // Collectés ici (scope Composable) pour être disponibles dans le bloc else
    val fontColor = MaterialTheme.colorScheme.onBackground

    val bmp = loadedBitmap
    // A recycled bitmap cannot be drawn, so it falls through to the fallbacks.
    if (bmp != null && !bmp.isRecycled) {
        Image(bitmap = bmp.asImageBitmap(), contentDescription = name, modifier = modifier, contentScale = scale)
    } else if (iconRes != 0) {
        Image(
            painter            = painterResource(id = iconRes),
            contentDescription = name,
            modifier           = modifier,
            contentScale       = scale,
            colorFilter        = if (tintColor != 0) ColorFilter.tint(Color(tintColor)) else null,
        )
    } else {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            // An empty name gives an empty box.
            Text(
                text      = name.firstOrNull()?.toString()?.uppercase() ?: "",
                color     = fontColor,
                fontSize  = fontSize,
            )
        }
    }
}
