/*
 * Shows a full-screen search dialog over the TV guide, where the user builds a query with an
 * on-screen keyboard or a text field and picks a channel from the results. The query is one piece
 * of Compose state, and every edit path keeps it at 40 characters or fewer. Each change to the
 * query restarts a producer that waits briefly and then runs GuideSearchLogic.search off the main
 * thread. The resulting hits fill a lazy list, and choosing a row passes that hit's channel to
 * onPick.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

/** Suchdialog für den TV-Guide. */
@Composable
fun GuideSearchDialog(channels: List<Item>, onPick: (Item) -> Unit, onClose: () -> Unit) {
    var query by remember { mutableStateOf("") }
    val fieldFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    // Erste Taste der Bildschirmtastatur bekommt nach kurzer Verzögerung den Fokus.
    LaunchedEffect(Unit) {
        // runCatching keeps the dialog from crashing if the focus request fails, for example when
        // the keyboard's requester is not yet attached.
        kotlinx.coroutines.delay(150)
        runCatching { searchFocus.requestFocus() }
    }
    // Entprellt tippen und dann auf einem Hintergrund-Thread suchen.
    val hits by produceState(emptyList<GuideSearchLogic.Hit>(), query) {
        // produceState is keyed on query, so typing cancels the running block. A blank query
        // clears the hits at once, with no wait and no search.
        if (query.isBlank()) { value = emptyList(); return@produceState }
        // Only a query that stays unchanged for 250 ms gets past this suspend point to the search.
        delay(250)
        value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
            // The current time is passed in epoch seconds, not milliseconds.
            GuideSearchLogic.search(channels, query, System.currentTimeMillis() / 1000)
        }
    }
    // Turning off the platform default width is what lets the fixed 1180 dp width below take
    // effect.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier
                .width(1180.dp)
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(DS.radiusL))
                .background(Tok.glassStrong)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Im TV-Guide suchen", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                // The lambdas are, in order: append a key (capped at 40), insert a space, delete
                // the last character, and clear. A space is added only after a non-space
                // character, so "ARD " stays "ARD " and an empty query stays empty.
                SearchKeyboard(
                    Modifier.width(430.dp),
                    { query = (query + it).take(40) },
                    { if (query.isNotEmpty() && !query.endsWith(" ")) query = (query + " ").take(40) },
                    { query = query.dropLast(1) },
                    { query = "" },
                    null,
                    null,
                    searchFocus,
                    {},
                    { false },
                )
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Direct edits are capped at 40 characters too. The system keyboard is
                    // suppressed, so input comes from the on-screen keyboard.
                    Field(query, { query = it.take(40) }, "Sender oder Sendung",
                        modifier = Modifier.focusRequester(fieldFocus), showSoftwareKeyboard = false)
                    if (query.isNotBlank() && hits.isEmpty()) {
                        Text("Keine Treffer", color = muted, fontSize = 15.sp)
                    }
                    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The focus state of each row is remembered by its position in the list.
                        itemsIndexed(hits) { _, hit ->
                            var focused by remember { mutableStateOf(false) }
                            val entry = hit.entry
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(DS.radiusM))
                                    .background(Color(if (focused) 0x33FFFFFF else 0x0FFFFFFF))
                                    .onFocusChanged { focused = it.isFocused }
                                    .clickable { onPick(hit.channel) }
                                    .padding(horizontal = 14.dp, vertical = 10.dp)
                            ) {
                                // A hit without an entry is a channel match, so the channel title
                                // is shown in place of a programme title.
                                Text(entry?.title ?: hit.channel.title, color = Color.White,
                                    fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                                    maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
                                val channel = hit.channel
                                // For a channel match this shows the channel group. For a
                                // programme match it shows the channel, the day and the start and
                                // end times.
                                Text(if (entry == null) channel.group else
                                    "${channel.title}  \u00b7  ${dayLabel(entry.start)} ${hhmm(entry.start)} - ${hhmm(entry.end)}",
                                    color = muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                    verbatim = true)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Feste Breite von 720 dp statt voller Breite.
private fun Modifier.fillMaxWidth(): Modifier = this.then(Modifier.width(720.dp))
