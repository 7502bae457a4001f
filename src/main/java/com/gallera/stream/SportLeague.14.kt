/*
 * Shows one player's profile for a league in a full-screen dialog. SportPlayerPage loads the
 * detail asynchronously and sets a shared done flag when the fetch returns. sportPlayerPageContent
 * reads the detail and that flag to choose between a loading view, an empty message or a
 * two-column layout. playerDetailItems fills the right column with fact rows, then the stats. Both
 * the dialog dismissal and the frame's back action go through sportPlayerPageBack.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

/**
 * Used for both dialog dismissal and the frame's back action, so either one closes the page by
 * popping the hub navigation.
 */
fun sportPlayerPageBack(ctx: HubCtx) {
    ctx.nav.pop()
}

@Composable
fun ColumnScope.sportPlayerPageContent(detail: SportPlayer.Detail?, state: MutableState<Boolean>, s: String, context: Context, league: SportData.League) {
    // A null detail means either the fetch is still running or it returned null; the done flag
    // tells the two apart.
    if (detail == null) {
        // state is true once loading has finished without data
        if (state.value) HubEmpty(AIcon.Person, "Keine Spielerdaten", "ESPN liefert für diesen Spieler keine Daten.")
        else HubLoading("Lade Details …")
    } else {
        // weight(1f) lets the row take the remaining height of the enclosing frame column.
        Row(modifier = Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(dpx(24)), verticalAlignment = Alignment.Top) {
                // Left column: photo + team + favorite
                Column(modifier = Modifier.width(dpx(300)), verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(modifier = Modifier.size(dpx(220)).clip(RoundedCornerShape(DS.radiusL)).background(Tok.card), contentAlignment = Alignment.Center) {
                        // Uses the team logo when there is no photo, and passes the first two
                        // characters of the name as the text argument, so "Anna" gives "An".
                        TeamLogo(detail.photo ?: detail.teamLogo, detail.name.take(2), dpx(200))
                    }
                    // team + nationality row
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                        if (detail.flag != null) TeamLogo(detail.flag, "", dpx(24))
                        TeamLogo(detail.teamLogo, "", dpx(28))
                        Text(detail.team, color = Tok.textMid, fontSize = spx(16), noTranslate = true)
                    }
                    // Favorite button
                    val favSt = SportHubFavs.hasPlayer(s)
                    FavoriteButton(favSt) { SportHubFavs.togglePlayer(context, league, s, detail.name, detail.photo) }
                }

                // Right column: details list
                LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
                    playerDetailItems(detail)
                }
        }
    }
}

/** Spielerseite: lädt den Steckbrief (ESPN) und zeigt ihn mit Favoriten-Knopf. */
@Composable
fun SportPlayerPage(l: SportData.League, id: String, name: String, hub: HubCtx) {
    val context = LocalContext.current
    // Keyed on id, so opening another player resets the flag to false and shows the loading view
    // instead of an earlier empty message.
    val done = remember(id) { mutableStateOf(false) }
    // Restarts when the league path or id changes; done is set only after fetch returns, so a null
    // result then shows the empty state instead of the loading view.
    val detail by produceState<SportPlayer.Detail?>(null, l.path, id) { value = SportPlayer.fetch(l, id); done.value = true }
    Dialog(onDismissRequest = { sportPlayerPageBack(hub) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        HubPageFrame(name, l.name, false, null, { sportPlayerPageBack(hub) }) {
            sportPlayerPageContent(detail, done, id, context, l)
        }
    }
}

/** Steckbrief-Zeilen, dann die Saison-Statistik unter ihrem Titel. */
private fun LazyListScope.playerDetailItems(d: SportPlayer.Detail) {
    // The pair is split into label k and value v, and this one renderer is shared by facts and
    // stats so both look alike.
    val row: @Composable (Pair<String, String>) -> Unit = { (k, v) ->
        FRow {
            Text(k, Modifier.weight(1f), Tok.textMid, spx(16))
            Text(v, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.Bold, raw = true)
        }
    }
    // Index-based items, so an empty facts list adds no rows.
    items(d.facts.size) { row(d.facts[it]) }
    // The stats title is added only when there are stats, so no heading appears without rows
    // beneath it.
    if (d.stats.isNotEmpty()) item { Text(d.statsTitle, Modifier.padding(top = dpx(10)), accent2, spx(16), fontWeight = FontWeight.Bold, raw = true) }
    items(d.stats.size) { row(d.stats[it]) }
}
