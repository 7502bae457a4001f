/*
 * Renders the search screen's detail panel for the highlighted result, or a hint text when nothing
 * is highlighted. Two produceState coroutines keyed on the item id load data in the background:
 * metadata for films and series, and the programme guide for live channels. Each waits briefly
 * first, so fast scrolling through results triggers no lookups. The loaded values feed a row with
 * a poster box on the left and a text column on the right, holding the title, a score and metadata
 * line, and a synopsis.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The item is nullable so the caller can show the panel before any result is highlighted; the
 * caller's modifier sets its size and placement.
 */
@Composable
fun SearchInfoPanel(item: Item?, modifier: Modifier) {
    val ctx = LocalContext.current
    val shape = RoundedCornerShape(DS.radiusM)
    // Clip comes before background so the fill follows the rounded corners, and the border uses
    // the same shape.
    Box(
        modifier
            .clip(shape)
            .background(surf)
            .border(DS.border, surf2, shape),
        contentAlignment = Alignment.TopStart
    ) {
        if (item == null) {
            Text(
                "Suche nach einem Titel: hier erscheinen Beschreibung, Bewertung und Format des markierten Treffers.",
                Modifier.align(Alignment.Center).padding(24.dp), color = muted, fontSize = 16.sp
            )
        } else {
            // Metadaten nur für Filme und Serien, nach kurzer Verzögerung; sonst Cache.
            val meta by produceState<Meta?>(null, item.id) {
                // produceState keeps one state across key changes, so the previous item's metadata
                // is cleared first; otherwise its poster and overview would linger until the new
                // lookup finishes.
                value = null
                if (item.kind == Kind.LIVE) return@produceState
                // If the item id changes within these 200 ms the coroutine is cancelled and no
                // lookup runs.
                delay(200)
                // When MetaRepo.basic yields null the cached entry is used; if both are null the
                // panel shows only the item's own fields.
                value = MetaRepo.basic(ctx, item) ?: MetaRepo.cached(item)
            }
            // EPG nur für Live-Sender.
            val now by produceState<List<EpgEntry>>(emptyList(), item.id) {
                value = emptyList()
                if (item.kind != Kind.LIVE) return@produceState
                delay(200)
                // The guide lookup runs on Dispatchers.Default, off the main thread.
                value = withContext(Dispatchers.Default) { Epg.now(item) }
            }
            // May be null when no entry is picked from the list; the synopsis then falls back to
            // the channel group.
            val nowE = Epg.current(now)
            Row(
                Modifier.fillMaxSize().padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A metadata poster wins over the item logo; with neither, the box keeps only its
                // overlay background.
                val poster = meta?.poster ?: item.logo
                Box(
                    Modifier
                        .fillMaxHeight()
                        .aspectRatio(if (item.kind == Kind.LIVE) 1f else 2f / 3f)
                        .clip(RoundedCornerShape(DS.radiusS))
                        .background(DS.overlay2),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (poster != null) AsyncImage(
                        model = poster, contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = if (item.kind == Kind.LIVE) ContentScale.Fit else ContentScale.Crop
                    )
                }
                Column(
                    Modifier.weight(1f).fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        item.title, color = Color.White, fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                        raw = true
                    )
                    // Zeile 2: Bewertung + Metadaten (Art, Jahr, Laufzeit, Qualität, Genres).
                    val kindLabel = when (item.kind) {
                        Kind.MOVIE -> "Film"; Kind.SERIES -> "Serie"; else -> "Live"
                    }
                    val parts = buildList {
                        add(kindLabel)
                        (item.year?.toString() ?: meta?.year)?.let { add(it) }
                        (meta?.runtime)?.takeIf { it > 0 }?.let { add("$it Min") }
                        item.quality?.let { add(it) }
                        // At most three genres are shown, keeping the single line short.
                        meta?.genres?.take(3)?.let { addAll(it) }
                    }
                    val score = meta?.score()
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (score != null) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                AppIcon(AIcon.Star, DS.gold, size = 16.dp)
                                Text(
                                    String.format(Locale.US, "%.1f", score),
                                    color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                    raw = true
                                )
                            }
                        }
                        // The parts are joined with a middle dot padded by two spaces, and the
                        // line is ellipsized when too long.
                        Text(
                            parts.joinToString("  ·  "), color = muted, fontSize = 14.sp,
                            maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true
                        )
                    }
                    // Laufende Sendung, Gruppe oder Handlung.
                    val synopsis = when {
                        // For a live channel with a current entry this reads start and end time,
                        // then the programme title.
                        item.kind == Kind.LIVE && nowE != null -> hhmm(nowE.start) + " – " + hhmm(nowE.end) + "  " + nowE.title
                        item.kind == Kind.LIVE -> item.group
                        else -> meta?.overview.orEmpty()
                    }
                    // A blank overview or group hides the text entirely, leaving only the title
                    // and the metadata line.
                    if (synopsis.isNotBlank()) Text(
                        synopsis, color = Color(0xFFD5D8E2), fontSize = 15.sp,
                        maxLines = 4, overflow = TextOverflow.Ellipsis, raw = true
                    )
                }
            }
        }
    }
}
