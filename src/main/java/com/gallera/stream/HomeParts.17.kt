/*
 * Draws one channel card: a logo (or a text fallback), the channel title, the programme now airing
 * with its time span, length and description, and a progress bar. The programme list comes from
 * Epg.now inside produceState, keyed on the item id, and Epg.current picks the running entry from
 * it. One focus flag, set through onFocusChanged, drives the scale animation, the glow, the
 * background and the border.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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

@Composable
fun ChannelDetailCard(item: Item, modifier: Modifier, onClick: () -> Unit) {
    val context = LocalContext.current
    val isFocused = remember { mutableStateOf(false) }
    // The scale eases between 1 and the value focusScale returns, so focus changes animate rather
    // than jump.
    val scale by animateFloatAsState(targetValue = if (isFocused.value) focusScale(1.04f) else 1f, label = "chd")
    val shape = RoundedCornerShape(dpx(12))
    // Aktuelle EPG-Sendung für diesen Kanal
    val epg = key(item.id) { produceState<List<EpgEntry>?>(null, item.id) { value = Epg.now(item) }.value }
    // now is null both while the list loads and when no entry is current.
    val now = epg?.let { Epg.current(it) }
    Column(
        modifier = modifier
            .height(dpx(172))
            .graphicsLayer { applyCardScale(scale, this) }
            .focusGlow(isFocused.value, shape)
            .clip(shape)
            .background(if (isFocused.value) Tok.cardFocus else CardBg)
            .border(if (isFocused.value) 3.dp else 1.dp, if (isFocused.value) Color.White else CardLine, shape)
            .onFocusChanged { updateFocusState(isFocused, it) }
            .trackFocus()
            .favKeys { openChannel(context, item) }
            .clickable(onClick = onClick)
            .padding(dpx(16)),
        verticalArrangement = Arrangement.Top,
    ) {
        // The weight lets this row take all the height the card's 172 has left over, so the
        // progress bar stays at the bottom.
        Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(dpx(16)), verticalAlignment = Alignment.Top) {
            Box(Modifier.size(dpx(78)).clip(RoundedCornerShape(dpx(10))).background(Color(0x1FFFFFFF)).padding(dpx(8)),
                contentAlignment = Alignment.Center) {
                // Without a logo, the first three characters are uppercased, so "Arte" shows
                // "ART". Shorter titles show fewer letters.
                if (item.logo != null) AsyncImage(model = item.logo, contentDescription = item.title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                else Text(item.title.take(3).uppercase(), color = Color.White, fontSize = spx(22), fontWeight = FontWeight.ExtraBold, raw = true)
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    Text(item.title, color = Tok.textLow, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false), raw = true)
                    if (now != null) Text("JETZT", color = onAccent, fontSize = spx(11), fontWeight = FontWeight.ExtraBold,
                        modifier = Modifier.clip(RoundedCornerShape(dpx(4))).background(accent1).padding(horizontal = dpx(6), vertical = dpx(1)))
                }
                // There are three cases: the current title; an empty line while epg is still null;
                // or the fallback text once loading is done and nothing airs.
                Text(now?.title ?: if (epg == null) "" else "Kein Programm verfügbar", color = Color.White, fontSize = spx(21),
                    fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                // start and end are compared with seconds below, and the length uses whole-minute
                // integer division. For example, start 1000 and end 4600 give 3600/60 = 60 Min.
                if (now != null) Text("${hhmm(now.start)} – ${hhmm(now.end)}  ·  ${(now.end - now.start) / 60} Min",
                    color = Tok.textLow, fontSize = spx(14), maxLines = 1, raw = true)
                if (now != null && now.desc.isNotBlank()) Text(now.desc, color = Tok.textMid,
                    fontSize = spx(15), lineHeight = spx(20), maxLines = 2, overflow = TextOverflow.Ellipsis, raw = true)
            }
        }
        // Fortschrittsbalken der laufenden Sendung
        val progress = if (now == null) 0f else {
            // The clock is read only during composition, so the bar moves only when the card
            // recomposes.
            val nowSec = System.currentTimeMillis() / 1000L
            ((nowSec - now.start).toFloat() / (now.end - now.start).coerceAtLeast(1L).toFloat()).coerceIn(0f, 1f)
        }
        // The inner box fills the fraction progress of this track. For example, start 1000, end
        // 4600 and now 2800 give 1800/3600 = 0.5, so half is filled. coerceAtLeast(1) avoids a
        // zero span, and coerceIn keeps early or late clocks between 0 and 1.
        Box(Modifier.padding(top = dpx(10)).fillMaxWidth().height(dpx(4)).clip(RoundedCornerShape(50)).background(Color(0x26FFFFFF))) {
            Box(Modifier.fillMaxWidth(progress).fillMaxHeight().background(accent1))
        }
    }
}

/**
 * These are the unfocused background and the 1dp border colour. Focus switches them to
 * Tok.cardFocus and white.
 */
private val CardBg = Color(0xFF141418)
private val CardLine = Tok.line
