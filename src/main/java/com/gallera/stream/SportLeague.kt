package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// One titled row of league tiles per sport that has at least one league
@Composable
fun HubLeagues(ctx: HubCtx) {
    LazyColumn(contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx), verticalArrangement = Arrangement.spacedBy(14.dpx)) {
        SportData.SPORTS.forEach { sp ->
            val sportLeagues = SportData.LEAGUES.filter { it.sport == sp.key }
            // Sports with no leagues get neither a title nor a row.
            if (sportLeagues.isNotEmpty()) {
                item(key = "s${sp.key}") {
                    HubSectionTitle(Lang.tr(sp.label), true)
                    Spacer(Modifier.height(8.dpx))
                    LazyRow(contentPadding = PaddingValues(vertical = 8.dpx), horizontalArrangement = Arrangement.spacedBy(14.dpx)) {
                        // League paths key the row, so they must be unique within one sport.
                        items(sportLeagues, key = { it.path }) { lg ->
                            val isGp = lg.path.contains("/gp")
                            // A tile is marked as having TV when any team in the pool resolves to
                            // this league; this scans the whole pool for every tile.
                            val hasTv = ctx.sportTeamPool.keys.any { ctx.leagueFor(it)?.path == lg.path }
                            // MMA paths take their crest from a separate lookup.
                            val crest = if (lg.path.startsWith("mma/")) LeaguesHub.mmaCrestUrl(lg.path) else LeaguesHub.sportCrestUrl(lg.path)
                            // Grand-prix paths get an emoji and a fixed green gradient instead of
                            // an acronym. The crest is drawn at 0.68 of the badge, about 39.4 dpx
                            // for a 58 dpx badge.
                            TeamBadge(if (isGp) "🏎️" else acr(lg.name), if (isGp) Brush.linearGradient(listOf(T.ok, Color(0xFF003D10))) else avatarBrush(lg.name), 58.dpx, hasTv, crest, 58.dpx * 0.68f, null, { ctx.beginLeaguePick(lg.path, ctx.defaultSeason(lg.defMode)) }, lg.name) { Text(lg.name, color = Color(0xFFC7D7FF), fontSize = 9.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, textAlign = TextAlign.Center, modifier = Modifier.width(76.dpx)) }
                        }
                    }
                }
            }
        }
    }
}
