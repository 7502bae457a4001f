/*
 * Builds the featured-match card in Compose and supplies a sport filter predicate for games.
 * FeaturedPanel asks ctx for the game's channels and SportData for its league. It stacks a caption
 * row, the match header and a button row. Button clicks go back through ctx.watch and ctx.open.
 * sportMatch compares SportData.sportOf against an optional sport.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Featured match panel: league logo and caption row, favourite mark, match header,
 * and the watch / match center buttons.
 */
@Composable
fun FeaturedPanel(game: SportData.Game, ctx: HubCtx) {
    val shape = RoundedCornerShape(DS.radiusL)
    // Channels are looked up once per composition and only passed to WatchLiveButton; playback
    // itself goes through ctx.watch.
    val chans = ctx.chans(game)
    val league = SportData.leagueOf(game)
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(featuredBrush(game))
            .border(1.dp, Tok.line, shape)
            .padding(dpx(22)),
        verticalArrangement = Arrangement.spacedBy(dpx(14))
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(10)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When leagueOf returns null no logo is drawn, so the caption starts the row.
            league?.let { TeamLogo(SportData.leagueLogos[it.path], "", dpx(30)) }
            // Caption: group name and note, blanks and duplicates dropped.
            Text(
                buildList {
                    // Example: groupName "Group A" with note "Group A" yields "Group A"; a blank
                    // note yields just the group name; both blank give an empty caption.
                    add(game.groupName)
                    add(game.note)
                }
                    .filter { it.isNotBlank() }
                    .distinct()
                    .joinToString(" · "),
                Modifier.weight(1f),
                color = Tok.textHi,
                fontSize = spx(18),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                raw = true
            )
            // With no placeholder when the game is not a favourite, the caption's weight(1f) takes
            // the freed width.
            if (SportHubFavs.isFavGame(game)) AppIcon(AIcon.Star, DS.gold, size = dpx(22))
        }
        MatchHeader(game, 110)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WatchLiveButton(chans, onClick = { ctx.watch(game) })
            HeroButton("Match Center", AIcon.Info, false, Modifier, 46, onClick = { ctx.open(game) })
        }
    }
}

/** True when no sport filter is set or the game belongs to the given sport. */
fun sportMatch(g: SportData.Game, sport: String?): Boolean {
    // Equality is exact, so "football" does not match "Football".
    if (sport != null) return SportData.sportOf(g) == sport
    return true
}
