/*
 * Draws a focusable channel tile in Compose whose look follows one focus flag: the scale, border
 * colour, background and glow all switch when the tile gains or loses focus. Guide entries load
 * asynchronously for the item, and Epg.current picks the entry on air from them. The progress bar
 * fills by how far the current wall-clock second lies between that entry's start and end. The
 * favourite keys toggle the item in Library, and Library.isFav decides whether a star overlays the
 * logo.
 */
package com.gallera.stream

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private val CardBg = Color(0xFF141418)
private val CardLine = Tok.line

// Channel tile: logo (or the first letters of the title), the programme currently on air
// with its time window, and a progress bar. Falls back to "Live" when the guide has no entry.
@Composable
fun ChannelNowCard(item: Item, modifier: Modifier, onClick: () -> Unit) {
    val ctx = LocalContext.current
    var focused by remember { mutableStateOf(false) }
    // The scale animates from 1 up to whatever focusScale returns for 1.06. It is applied through
    // graphicsLayer, so the tile draws larger while its layout size stays the same.
    val scale by animateFloatAsState(if (focused) focusScale(1.06f) else 1f, label = "chnow")
    val edge by animateColorAsState(if (focused) Color.White else CardLine, label = "chb")
    val shape = RoundedCornerShape(dpx(10))
    // Keyed on item.id, so the guide lookup restarts with a new state when the tile is reused for
    // another channel. Until Epg.now returns, the list is empty.
    val epgItems by key(item.id) { produceState(emptyList<EpgEntry>(), item.id) { value = Epg.now(item) } }
    val cur = Epg.current(epgItems)
    // The tile has a fixed height of dpx(110). Clip comes before background and border so both
    // follow the rounded shape. Clickable comes before padding, so the padded area also takes
    // clicks.
    Column(
        modifier.height(dpx(110)).graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(if (focused) Color(0xFF1E1E24) else CardBg)
            .border(if (focused) 2.dp else 1.dp, edge, shape)
            .onFocusChanged { focused = it.isFocused }
            .trackFocus()
            .favKeys { Library.toggleFav(ctx, item.id) }
            .clickable(onClick = onClick).padding(start = dpx(14), top = dpx(12), end = dpx(14), bottom = dpx(10))
    ) {
        // Weight 1 lets this row take whatever height is left after the spacer and the progress
        // track.
        Row(Modifier.weight(1f).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
            Box(Modifier.size(dpx(58)), contentAlignment = Alignment.Center) {
                if (item.logo != null) AsyncImage(item.logo, item.title,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                else Text(item.title.take(3).uppercase(), color = Color.White,
                    fontSize = spx(22), fontWeight = FontWeight.ExtraBold, raw = true)
                // The star sits at the top-end corner of the 58-unit logo box, over either the
                // logo or the title letters.
                if (Library.isFav(item.id))
                    AppIcon(AIcon.Star, DS.gold, Modifier.align(Alignment.TopEnd), dpx(14))
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(2))) {
                Text(item.title, color = Color.White, fontSize = spx(15), fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                if (cur != null) {
                    Text(cur.title, color = Color(0xFFD0D0D6), fontSize = spx(13),
                        maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                    Text("${hhmm(cur.start)} – ${hhmm(cur.end)}", color = Color(0xFFA0A0A8),
                        fontSize = spx(13), maxLines = 1, raw = true)
                } else {
                    Text("Live", color = Color(0xFFA0A0A8), fontSize = spx(13), maxLines = 1)
                }
            }
        }
        Spacer(Modifier.height(dpx(8)))
        // Now is taken in seconds, so start and end are compared in seconds. For example, start
        // 1000, end 4600 and now 2800 give 1800 / 3600 = 0.5. coerceAtLeast(1) prevents division
        // by zero when end equals start. The clamp keeps times before the start or after the end
        // inside 0 to 1. The value is read during composition, and nothing here schedules a
        // refresh.
        val frac = if (cur == null) 0f else
            ((System.currentTimeMillis() / 1000 - cur.start).toFloat() / (cur.end - cur.start).coerceAtLeast(1))
                .coerceIn(0f, 1f)
        // The track is a faint full-width bar. The inner box fills a frac share of its width in
        // accent1, so with no guide entry frac is 0 and nothing is filled.
        Box(Modifier.fillMaxWidth().height(dpx(3)).clip(RoundedCornerShape(50)).background(Color(0x26FFFFFF))) {
            Box(Modifier.fillMaxWidth(frac).fillMaxHeight().background(accent1))
        }
    }
}
