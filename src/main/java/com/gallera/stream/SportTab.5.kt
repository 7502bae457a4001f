/*
 * Sets up a sports screen's state (tab, day, league, selected game, a tick counter) and one
 * ExoPlayer, and provides a list item for picking favourite teams. While a game is selected, a
 * back press stops playback and clears the selection, and the player is released when SportTab
 * leaves composition. The picker builds its teams from the shared games state and reads and
 * toggles favourites through SportFavs.
 */
package com.gallera.stream

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun SportTab() {
    val tabState = remember { mutableStateOf(0) }
    val dayState = remember { mutableStateOf(0) }
    val leagueState = remember { mutableStateOf("all") }
    val selectedGameState = remember { mutableStateOf<SportData.Game?>(null) }
    val teamsTick = remember { mutableStateOf(0) }

    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current

    // remember keeps one player across recompositions, so the back handler and the dispose effect
    // act on the same instance.
    val player = remember {
        ExoPlayer.Builder(context).build()
    }

    // Enabled only while a game is selected, so otherwise the back press goes to the next handler.
    BackHandler(enabled = selectedGameState.value != null) {
        if (selectedGameState.value != null) {
            player.stop()
            selectedGameState.value = null
        }
    }

    // The key is the remembered player and never changes, so release runs once, when SportTab
    // leaves composition.
    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }
}

// Lets the user mark or unmark teams of the selected day's games as favourites, three per row.
@Composable
fun LazyItemScope.TeamsPickerItem(gamesState: MutableState<List<SportData.Game>>, context: Context) {
    // Both teams of every game, each team only once
    val teams = gamesState.value
        .flatMap { game -> listOf(game.home, game.away) }
        .distinctBy { team -> SportFavs.key(team) }

    Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
        Text(
            "Teams merken",
            color = Color.White,
            fontSize = spx(22),
            fontWeight = FontWeight.Bold
        )
        Text(
            "OK auf einem Team merkt es oder entfernt es wieder. Es erscheinen die Teams der Spiele des gew\u00e4hlten Tages.",
            color = Muted,
            fontSize = spx(15)
        )
        // Rows hold three teams, so seven teams give rows of 3, 3 and 1.
        for (rowTeams in teams.chunked(3)) {
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                for (team in rowTeams) {
                    // The star prefix and the pill's selected flag both come from SportFavs.has.
                    val label = (if (SportFavs.has(team)) "\u2605 " else "") + team.short
                    FilterPill(label, SportFavs.has(team)) {
                        SportFavs.toggle(context, team)
                    }
                }
            }
        }
    }
}
