/*
 * Renders the metadata block of a preview: a one-line title, then a row with score, year, season
 * count or runtime and a quality badge, then up to three genres and a three-line overview.
 * PreviewInfo draws this block and hands the quality string to PreviewQualityBadge, which shortens
 * it to a bordered label.
 */
package com.gallera.stream

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun PreviewInfo(item: Item, meta: Meta, load: Boolean, modifier: Modifier) {
    // Falls back to the caller's meta whenever rememberFullMeta yields null, so every later read
    // uses a non-null Meta.
    val full = rememberFullMeta(item, meta, load) ?: meta
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dpx()), horizontalAlignment = Alignment.Start) {
        Text(item.title, color = Color.White, fontSize = 28.spx(), fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
            ScoreRow(full, size = 18)
            // The fuller meta's year string wins; the item's numeric year is used only when that
            // is null.
            val year = full.year ?: item.year?.toString()
            if (year != null) Text(year, color = Tok.textMid, fontSize = 19.spx(), fontWeight = FontWeight.Medium, raw = true)
            if (item.kind == Kind.SERIES) {
                Text(seriesCountText(item), color = Tok.textMid, fontSize = 19.spx(), maxLines = 1)
            } else {
                // Runtime is read as minutes and skipped when null or not positive: 135 shows "2h
                // 15min", 45 shows "45 min".
                full.runtime?.takeIf { it > 0 }?.let { r ->
                    Text(if (r >= 60) "${r / 60}h ${r % 60}min" else "$r min", color = Tok.textMid, fontSize = 19.spx(), raw = true)
                }
            }
            // The item's own quality takes precedence over the stored value, and the badge is
            // drawn only when one of them is non-null.
            val q = item.quality ?: QualityStore.get(item.id)
            if (q != null) PreviewQualityBadge(q)
        }
        // Shows at most three genres, and omits the line when there are none.
        full.genres.take(3).takeIf { it.isNotEmpty() }?.let {
            Text(it.joinToString(" · "), color = Tok.textLow, fontSize = 17.spx(), maxLines = 1, raw = true)
        }
        full.overview?.let {
            Text(it, color = Tok.textMid, fontSize = 18.spx(), lineHeight = 25.spx(), maxLines = 3, overflow = TextOverflow.Ellipsis, raw = true)
        }
    }
}

@Composable
fun PreviewQualityBadge(q: String) {
    val label = when {
        // Any quality containing "2160" or "UHD" in any case becomes "4K"; other values are
        // uppercased and cut to six characters, so "1080p" shows "1080P".
        q.uppercase().contains("2160") || q.uppercase().contains("UHD") -> "4K"
        else -> q.uppercase()
    }
    Text(
        label.take(6),
        color = Color.White,
        fontSize = 16.spx(),
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(4.dpx()))
            .padding(horizontal = 6.dpx(), vertical = 1.dpx()),
        raw = true,
    )
}
