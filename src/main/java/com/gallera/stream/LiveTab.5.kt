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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Locale

@Composable
fun ChannelLine(
    item: Item,
    modifier: Modifier,
    inList: ChList,
    onNewList: () -> Unit,
    onFocus: () -> Unit = {},
    variants: List<Item> = emptyList(),
    onVariant: (Item) -> Unit = {},
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // The menu sits in the same TopStart box as the row. Its close callback is the only path
        // back to menuOpen = false, apart from the second menuKeys handler.
        if (menuOpen) ChannelMenu(item, inList, onNewList, variants, onVariant,
            { menuOpen = false })
        val shape = RoundedCornerShape(DS.radiusM)
        // Current / next programme. Loaded after a short delay; while
        // LiveHold is active the load waits, re-checking every 120ms.
        val epg by androidx.compose.runtime.produceState<List<EpgEntry>>(
            emptyList(), item.id,
        ) {
            // The coroutine is keyed on item.id and is cancelled when the line leaves composition
            // or the id changes. A line scrolled past within 150ms never starts a load.
            kotlinx.coroutines.delay(150)
            while (LiveHold.active()) kotlinx.coroutines.delay(120)
            // loadEpg runs on Dispatchers.Default, off the main thread. Until it returns, epg
            // stays empty and the group text is shown instead.
            value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
                loadEpg(item)
            }
        }
        val now = Epg.current(epg)
        // This is the first entry in list order that starts at or after the current programme
        // ends. It is null whenever there is no current programme.
        val next = epg.firstOrNull { now != null && it.start >= now.end }
        // Scaling is applied in graphicsLayer, so the row's layout size stays the same and
        // neighbouring lines do not move.
        val scale by animateFloatAsState(if (focused) focusScale(1.03f) else 1f, label = "chl")
        Row(
            modifier
                .fillMaxWidth()
                .height(100.dp)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .clip(shape)
                .background(Color(if (focused) 0x29FFFFFF else 0x0AFFFFFF))
                .border(1.dp, if (focused) Color(0x40FFFFFF) else Color.Transparent, shape)
                .onFocusChanged {
                    focused = it.isFocused
                    // onFocus fires only when focus is gained, not when it is lost.
                    if (it.isFocused) onFocus()
                }
                .menuKeys({ menuOpen = true }, { menuOpen = false })
                .clickable(onClick = onClick)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(DS.radiusS))
                    .background(DS.overlay2),
                contentAlignment = Alignment.Center,
            ) {
                if (item.logo != null)
                    AsyncImage(
                        model = item.logo,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().padding(6.dp),
                        contentScale = ContentScale.Fit,
                    )
                else
                    Text(
                        item.title.take(2).uppercase(Locale.ROOT),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        verbatim = true,
                    )
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        item.title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Tok.textHi,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        verbatim = true,
                    )
                    // Quality tag, cached per id.
                    val q = androidx.compose.runtime.remember(item.id) {
                        // A LiveQuality entry wins over item.quality. The result is remembered per
                        // id, so later LiveQuality changes for the same id are not re-read here.
                        LiveQuality.get(item.id) ?: item.quality
                    }
                    if (q != null) {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(DS.radiusXs))
                                .background(Color(0x26FFFFFF))
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                        ) {
                            Text(
                                q,
                                color = accent2,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                verbatim = true,
                            )
                        }
                    }
                    // Multi-source indicator.
                    if (variants.size > 1) {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(DS.radiusXs))
                                .background(Color(0x26FFFFFF))
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                        ) {
                            Text(
                                "+${variants.size - 1}",
                                color = muted,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                verbatim = true,
                            )
                        }
                    }
                }
                if (now != null) {
                    // Elapsed share of the current programme, with times in epoch seconds. For
                    // example, start 1000, end 4600 and now 2800 give 0.5. Clamping keeps the bar
                    // within 0..1 before the start or after the end.
                    val frac =
                        ((System.currentTimeMillis() / 1000 - now.start).toFloat() / (now.end - now.start))
                            .coerceIn(0f, 1f)
                    Text(
                        hhmm(now.start) + "–" +
                            hhmm(now.end) + "  " +
                            now.title,
                        color = accent2,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        verbatim = true,
                    )
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(3.dp)
                            .clip(RoundedCornerShape(50))
                            .background(DS.overlay3),
                    ) {
                        // The filled part takes frac of the 3dp track's width.
                        Box(Modifier.fillMaxWidth(frac).fillMaxHeight().background(accent2))
                    }
                    if (next != null)
                        Text(
                            hhmm(next.start) + "  " + next.title,
                            color = muted,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            verbatim = true,
                        )
                } else {
                    Text(item.group, color = muted, fontSize = 13.sp, maxLines = 1, verbatim = true)
                }
            }
            if (Catchup.version >= 0 && Catchup.has(item)) {
                AppIcon(AIcon.Catchup, accent2, size = 20.dp)
            }
            if (DeadLinks.isDead(item.url)) {
                AppIcon(AIcon.Warning, DS.gold, size = 20.dp)
            }
            if (Library.isFav(item.id))
                AppIcon(AIcon.Star, DS.gold, size = 20.dp)
        }
    }
}
